/*
 * Holds a parsed ad-list response: a top-level status and success flag wrap a DataBeanX. DataBeanX
 * carries an ad type, a description, its own status, a user id and a list of AdItem entries, each
 * with text, URLs, image size and lists of tracking URLs. All three classes are plain holders with
 * no validation: each setter stores its argument as is, and each getter returns the stored
 * reference. Fields that are never set keep Java defaults: null for objects and lists, 0 for ints
 * and false for success.
 */
package com.raltelin.apiad.resp;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ChenyingDatuResp {

    /**
     * The nested payload; it is null if never set, so reading its ads without a check can throw.
     */
    private DataBeanX data;
    /**
     * Separate from DataBeanX.status: the two fields are independent, and neither is compared with
     * success here.
     */
    private int status;
    private boolean success;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Also kept from shrinking. Its list field is again named data, so the ads are reached with
     * getData().getData() on the outer object.
     */
    @Keep
    public static class DataBeanX {

        private int ad_type;
        private String desc;
        private int status;
        private String userid;
        /**
         * The ad entries. The list can be null or empty, and code that reads it has to handle both
         * cases.
         */
        private List<AdItem> data;

        public int getAd_type() {
            return ad_type;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public List<AdItem> getData() {
            return data;
        }

        public void setData(List<AdItem> data) {
            this.data = data;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        /**
         * One ad entry: display text, a single URL and a list form for both clicks and images, the
         * image size, and loosely typed extra slots.
         */
        public static class AdItem {

            private String buttonText;
            private String clickUrl;
            private String description;
            /**
             * The extra slots are typed Object, so they hold whatever was assigned: a string, a
             * number, a map or null. Readers must check the type before casting.
             */
            private Object extra1;
            private Object extra2;
            private Object extra3;
            private Object extra4;
            private Object extra5;
            private Object extra6;
            /**
             * Both sizes are ints and stay 0 when not set, so a ratio such as width / height must
             * guard against a zero height.
             */
            private int height;
            private String imageUrl;
            private String linkUrl;
            /**
             * Stored as text only; nothing in this class computes it or checks it against
             * downloaded content.
             */
            private String md5;
            private String name;
            private String packageName;
            private String source;
            private String subtitle;
            private String title;
            private int type;
            private int width;
            /**
             * List forms of the single clickUrl and imageUrl fields. The single and list forms are
             * stored independently and never kept in sync.
             */
            private List<String> clickUrls;
            private List<String> imageUrls;
            /**
             * No copy is made in either direction: the setter keeps the caller's list, and the
             * getter hands back that same list, so changes made through it show up here.
             */
            private List<String> showUrls;
            private List<String> tags;
            /**
             * Free string lists kept alongside extra1 to extra6; nothing in this class reads or
             * interprets them.
             */
            private List<String> extraList1;
            private List<String> extraList2;
            private List<String> extraList3;

            public String getButtonText() {
                return buttonText;
            }

            public void setButtonText(String buttonText) {
                this.buttonText = buttonText;
            }

            public String getClickUrl() {
                return clickUrl;
            }

            public void setClickUrl(String clickUrl) {
                this.clickUrl = clickUrl;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public Object getExtra1() {
                return extra1;
            }

            public void setExtra1(Object extra1) {
                this.extra1 = extra1;
            }

            public Object getExtra2() {
                return extra2;
            }

            public void setExtra2(Object extra2) {
                this.extra2 = extra2;
            }

            public Object getExtra3() {
                return extra3;
            }

            public void setExtra3(Object extra3) {
                this.extra3 = extra3;
            }

            public Object getExtra4() {
                return extra4;
            }

            public void setExtra4(Object extra4) {
                this.extra4 = extra4;
            }

            public Object getExtra5() {
                return extra5;
            }

            public void setExtra5(Object extra5) {
                this.extra5 = extra5;
            }

            public Object getExtra6() {
                return extra6;
            }

            public void setExtra6(Object extra6) {
                this.extra6 = extra6;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public List<String> getClickUrls() {
                return clickUrls;
            }

            public void setClickUrls(List<String> clickUrls) {
                this.clickUrls = clickUrls;
            }

            public List<String> getImageUrls() {
                return imageUrls;
            }

            public void setImageUrls(List<String> imageUrls) {
                this.imageUrls = imageUrls;
            }

            public List<String> getShowUrls() {
                return showUrls;
            }

            public void setShowUrls(List<String> showUrls) {
                this.showUrls = showUrls;
            }

            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public List<String> getExtraList1() {
                return extraList1;
            }

            public void setExtraList1(List<String> extraList1) {
                this.extraList1 = extraList1;
            }

            public List<String> getExtraList2() {
                return extraList2;
            }

            public void setExtraList2(List<String> extraList2) {
                this.extraList2 = extraList2;
            }

            public List<String> getExtraList3() {
                return extraList3;
            }

            public void setExtraList3(List<String> extraList3) {
                this.extraList3 = extraList3;
            }
        }
    }
}
