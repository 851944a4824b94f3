/*
 * Only holds the nested full-reduction offer type, whose two amounts are kept as strings rather
 * than numbers.
 */
package cn.calsaza.nativeui.server.resp;

public class TakeOutBusinessResp {

    /**
     * A full-reduction offer: spend man, save jian.
     */
    public static class EachPromotion {

        private String man;
        private String jian;

        public String getMan() {
            return man;
        }

        public String getJian() {
            return jian;
        }
    }
}
