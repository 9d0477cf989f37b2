/*
 * One picker row. The picker shows cardNo through getPickerViewText, and id is stored beside it.
 */
package com.fentalia.meikangdoctor.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器的一行：序号和显示的文字
 */
public class CardBean implements IPickerViewData {
    private int id;
    private String cardNo;

    public CardBean(int id, String cardNo) {
        this.id = id;
        this.cardNo = cardNo;
    }

    @Override
    public String getPickerViewText() {
        return cardNo;
    }
}
