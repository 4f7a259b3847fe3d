/*
 * Maps the area-list response, in which result groups regions under initial letters. Each letter
 * holds entries with a showName, a regionKey and a cityList of regionKey and regionName pairs.
 * ResultBean declares one list per handled letter, fifteen in all, and each letter has its own
 * entry and city classes with the same field shape. In the sample, A has one entry with showName 阿
 * and six cities, while C, S, T, Y and Z arrive as empty arrays.
 */
package com.rennofen.android.entity;

import java.util.List;

public class AreaListEntity extends BaseDate{
    /**
     * result : {"A":{"cityList":[{"regionKey":"eAQkbTsG460W4NJy5O5LBUc","regionName":"阿里地区"},{"regionKey":"yRwdKPB8759rtTnewA3grmT","regionName":"阿克苏地区"},{"regionKey":"daymV85c5285zhVQqnG4vYJ","regionName":"安徽"},{"regionKey":"sC7mj856egwyIiKF9qP9q6e","regionName":"阿拉善盟"},{"regionKey":"eYCPnDSn5084AsdVyWSR37J","regionName":"安徽省师范大学"},{"regionKey":"88E5F6ennkzOBJgMQqVl1YV","regionName":"澳门"}],"showName":"阿","regionKey":"bM9qNG0FXw7A5X08rsS1kTa"},"B":{"cityList":[{"regionKey":"lfslRHYJDBXPCCENhR49bYR","regionName":"本图兰县"}],"showName":"本","regionKey":"mcYPC266KWC8IIi1735XAqL"},"C":[],"S":[],"T":[],"Y":[],"Z":[]}
     * status : success
     * message : null
     */

    public ResultBean result;
    public String status;

    /**
     * A letter missing from the response leaves its list null, while an empty array gives an empty
     * list, so a reader has to handle both cases.
     */
    public static class ResultBean extends BaseDate{


        /**
         * Each of the fifteen lists holds the groups for one initial. An initial with no field
         * here, such as D, has no list to land in.
         */
        public List<ABean> A;
        public List<BBean> B;
        public List<CBean> C;
        public List<SBean> S;
        public List<TBean> T;
        public List<YBean> Y;
        public List<ZBean> Z;
        public List<XBean> X;
        public List<QBean> Q;
        public List<NBean> N;
        public List<LBean> L;
        public List<JBean> J;
        public List<HBean> H;
        public List<GBean> G;
        public List<FBean> F;

        /**
         * ABean extends BaseDate but its CityListBean does not. The group's own regionKey is
         * separate from the regionKey of each city in cityList.
         */
        public static class ABean extends BaseDate{
            public String showName;
            public String regionKey;
            public List<CityListBean> cityList;

            public static class CityListBean {
                public String regionKey;
                public String regionName;
            }
        }

        /**
         * Both BBean and its CityListBeanX extend BaseDate; in the sample, B has a single city.
         */
        public static class BBean extends BaseDate {
            public String showName;
            public String regionKey;
            public List<CityListBeanX> cityList;

            public static class CityListBeanX  extends BaseDate{
                public String regionKey;
                public String regionName;
            }
        }

        /**
         * CBean extends BaseDate while CityListBeanXX does not; the sample sends C as an empty
         * array.
         */
        public static class CBean extends BaseDate{
            public String showName;
            public String regionKey;
            public List<CityListBeanXX> cityList;

            public static class CityListBeanXX {
                public String regionKey;
                public String regionName;
            }
        }

        /**
         * SBean and the letter classes after it, except FBean, extend nothing, so unlike
         * ResultBean they do not get BaseDate's Serializable marker.
         */
        public static class SBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXXXXXXX> cityList;

            /**
             * The city class names differ only in their count of X, and each holds the same
             * regionKey and regionName pair.
             */
            public static class CityListBeanXXXXXXXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        public static class TBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXXXXXXXX> cityList;

            public static class CityListBeanXXXXXXXXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        /**
         * Y's city class ends in thirteen X and Z's in fourteen, so the suffix count does not
         * follow alphabetical order.
         */
        public static class YBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXXXXXXXXXX> cityList;

            public static class CityListBeanXXXXXXXXXXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        public static class ZBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXXXXXXXXXXX> cityList;

            public static class CityListBeanXXXXXXXXXXXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        /**
         * X, Q, N, L, J, H and G repeat this pattern, each with a distinct city class name and no
         * BaseDate parent.
         */
        public static class XBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXXXXXXXXX> cityList;

            public static class CityListBeanXXXXXXXXXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        public static class QBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXXXXXX> cityList;

            public static class CityListBeanXXXXXXXXX {
                public String regionKey;
                public String regionName;
            }

        }

        public static class NBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXXXXX> cityList;

            public static class CityListBeanXXXXXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        public static class LBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXXXX> cityList;

            public static class CityListBeanXXXXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        public static class JBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXXX> cityList;

            public static class CityListBeanXXXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        public static class HBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXXX> cityList;

            public static class CityListBeanXXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        public static class GBean {
            public String showName;
            public String regionKey;
            public List<CityListBeanXXXX> cityList;

            public static class CityListBeanXXXX {
                public String regionKey;
                public String regionName;
            }
        }

        /**
         * FBean extends BaseDate like ABean, BBean and CBean, while its CityListBeanXXX does not.
         */
        public static class FBean extends BaseDate{
            public String showName;
            public String regionKey;
            public List<CityListBeanXXX> cityList;

            public static class CityListBeanXXX {
                public String regionKey;
                public String regionName;
            }
        }

    }
}
