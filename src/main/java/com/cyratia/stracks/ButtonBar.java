package com.cyratia.stracks;

import android.widget.Button;

/**
 * The three buttons at the bottom of the main screen, by index.
 */
class ButtonBar {

    final Button[] buttons;

    ButtonBar(Button... buttons) {
        this.buttons = buttons;
    }

    /**
     * Always index 0.
     */
    int firstButton() {
        return 0;
    }

    void setChecked(int index, boolean checked) {
        // Checked state is shown as the selected state; index must be within the buttons passed
        // in.
        buttons[index].setSelected(checked);
    }
}
