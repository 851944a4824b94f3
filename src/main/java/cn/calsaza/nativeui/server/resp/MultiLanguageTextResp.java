/*
 * Wraps one TextSiteConfigResp, the text settings, behind a single getter.
 */
package cn.calsaza.nativeui.server.resp;

public class MultiLanguageTextResp {

    private TextSiteConfigResp siteConfig;

    public TextSiteConfigResp getSiteConfig() {
        return siteConfig;
    }
}
