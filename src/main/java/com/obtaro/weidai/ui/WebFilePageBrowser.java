package com.obtaro.weidai.ui;

/**
 * Shows one agreement document of a project: the page of the "url" extra under the "title" extra.
 */
public class WebFilePageBrowser extends WebBrowser {
}
