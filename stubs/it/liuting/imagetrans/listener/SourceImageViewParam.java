// Small replacement of ImageTrans (it.liuting.imagetrans, not served by any registry): the thumbnail a page opens from / closes to.
package it.liuting.imagetrans.listener;

import android.view.View;

import it.liuting.imagetrans.ScaleType;

public interface SourceImageViewParam {
    View getSourceView(int pos);

    ScaleType getScaleType(int pos);
}
