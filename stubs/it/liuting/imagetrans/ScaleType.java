// Small replacement of ImageTrans (it.liuting.imagetrans, not served by any registry): how a source thumbnail is scaled.
package it.liuting.imagetrans;

public enum ScaleType {
    CENTER, CENTER_CROP, CENTER_INSIDE, FIT_CENTER, FIT_START, FIT_END, FIT_XY
}
