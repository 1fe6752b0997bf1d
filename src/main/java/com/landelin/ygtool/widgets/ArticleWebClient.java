package com.landelin.ygtool.widgets;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web client of an article page: links open inside the same web view rather than in a browser.
 * Its ArticleListener is what a screen implements to hear the article data the page sends; it is
 * an ArticleView.ArticleListener, so WebViewController.setArticleListener takes it.
 */
public class ArticleWebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    /**
     * The article listener of a screen that shows articles.
     */
    public interface ArticleListener extends ArticleView.ArticleListener {
    }
}
