// Stand-in for Android-PickerView 3.x's IPickerViewData: an item that gives the text the picker
// shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
