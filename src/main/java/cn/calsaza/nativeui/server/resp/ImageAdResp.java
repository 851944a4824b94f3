/*
 * Declares no fields or methods, so as written it carries no data.
 */
package cn.calsaza.nativeui.server.resp;

public class ImageAdResp {
}
