package com.fentalia.meikangdoctor.utils;

/**
 * 汉字转拼音（按姓名排序用）。签约客户界面只声明了这个类型的字段，尚未调用任何方法。
 */
public class CharacterParser {
}
