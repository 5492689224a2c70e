// Small replacement of NewbieGuide (com.app.hubert.library, not served by any registry): the guide moved to another page.
package com.app.hubert.library;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
