// Stand-in for the flask colour picker's ColorPickerView (not served by the registries here): only
// its wheel type, which the dialog stand-in takes and ignores.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER }
}
