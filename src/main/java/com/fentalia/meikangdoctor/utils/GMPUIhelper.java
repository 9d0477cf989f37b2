/*
 * Turns a grade number into its display symbol, clamping it into the table.
 */
package com.fentalia.meikangdoctor.utils;

/**
 * 尿常规试纸结果的显示：仪器给出的等级数值转成阴性/阳性等级文字
 */
public class GMPUIhelper {
    // 等级 0..5：阴性、弱阳性、+1..+4
    private static final String[] GRADES = {"-", "±", "+1", "+2", "+3", "+4"};
    // 亚硝酸盐只有阴性、阳性
    private static final String[] NIT_GRADES = {"-", "+"};

    /**
     * value 为等级数值，enname 为项目英文缩写（LEU、NIT、UBG、PRO、BLD、KET、BIL、GLU、VC）；
     * 超出等级范围的数值按最高等级显示，负数按阴性
     */
    public static String getvalueForDec(int value, String enname) {
        // Only the exact string "NIT" picks the two-level table; null or any other spelling or
        // case gets the six levels.
        String[] grades = "NIT".equals(enname) ? NIT_GRADES : GRADES;
        // For NIT, value 3 clamps to index 1 ("+"); for other items 7 gives "+4", and -2 gives
        // "-".
        int index = Math.max(0, Math.min(value, grades.length - 1));
        return grades[index];
    }
}
