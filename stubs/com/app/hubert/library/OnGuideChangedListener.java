// Small replacement of NewbieGuide (com.app.hubert.library, not served by any registry): guide shown / removed.
package com.app.hubert.library;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
