// Stand-in for AgentWeb (not served): the calls this project makes. It puts a real WebView into the given parent
// and loads the URL in it; the progress indicator is a thin bar of the given colour while a page loads.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * go builds a FrameLayout holding a JavaScript-enabled WebView and an indicator bar, adds it to
 * the parent and loads the URL, while createAgentWeb and ready do nothing. Unlike AgentWeb's
 * progress indicator, the bar here shows at full width only while a page loads, and only
 * onPageStarted, onPageFinished and onLoadResource reach the given client.
 */
public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(webView);
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public static class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1, indicatorHeight;
        private WebViewClient client = new WebViewClient();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeight = heightDp;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            final View indicator = new View(activity);
            indicator.setBackgroundColor(indicatorColor);
            indicator.setVisibility(View.GONE);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, (int) (indicatorHeight * activity.getResources().getDisplayMetrics().density)));
            final WebViewClient pageClient = client;
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                    indicator.setVisibility(indicatorHeight > 0 ? View.VISIBLE : View.GONE);
                    pageClient.onPageStarted(view, pageUrl, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    indicator.setVisibility(View.GONE);
                    pageClient.onPageFinished(view, pageUrl);
                }

                @Override
                public void onLoadResource(WebView view, String resourceUrl) {
                    pageClient.onLoadResource(view, resourceUrl);
                }
            });
            parent.addView(frame, layoutParams);
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
