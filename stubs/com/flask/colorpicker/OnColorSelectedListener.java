// Stand-in for the flask colour picker's OnColorSelectedListener (not served by the registries here).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
