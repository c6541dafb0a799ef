// Stand-in for the colour picker library interface of the same name: told the colour the user picked.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
