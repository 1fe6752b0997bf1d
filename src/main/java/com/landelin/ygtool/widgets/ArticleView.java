package com.landelin.ygtool.widgets;

import com.landelin.ygtool.model.ArticleDetailModel;

/**
 * The article page as the app sees it: the page's script hands its article data to the host
 * through the "ygtool" bridge that WebViewController and ProtocolWebController add, and the host
 * hears it as an ArticleListener.
 */
public final class ArticleView {

    private ArticleView() {
    }

    /**
     * Told when the page sends its article data. The bridge calls it on the web view's script
     * thread, so a listener that touches views posts to the main thread itself.
     */
    public interface ArticleListener {
        void changId(ArticleDetailModel articleModel);
    }
}
