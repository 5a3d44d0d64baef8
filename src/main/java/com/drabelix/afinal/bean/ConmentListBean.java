/*
 * Models the comment-list reply that QueryDataImpl.getCommentList maps with FastJSON: a code
 * string and a list of entries, each holding one comment and its replies. getCommentList passes
 * the resobj list on only when code is 40000, and substitutes an empty list when resobj is
 * missing.
 */
package com.drabelix.afinal.bean;

import java.util.List;

public class ConmentListBean {

    private String code;
    /**
     * FastJSON fills this from the resobj array; it stays null when the reply has none.
     */
    private List<Resobj> resobj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Resobj> getResobj() {
        return resobj;
    }

    public void setResobj(List<Resobj> resobj) {
        this.resobj = resobj;
    }

    /**
     * Static nested classes let FastJSON create these objects without an outer instance.
     */
    public static class Resobj {

        private Comment comment;
        /**
         * Can be null when an entry has no reply array.
         */
        private List<Reply> reply;

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }

        public List<Reply> getReply() {
            return reply;
        }

        public void setReply(List<Reply> reply) {
            this.reply = reply;
        }

        public static class Comment {

            private String mname;
            private String createtime;
            private String content;
            private String image;

            public String getMname() {
                return mname;
            }

            public void setMname(String mname) {
                this.mname = mname;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        /**
         * Only the reply text is mapped; any other reply fields in the JSON are skipped.
         */
        public static class Reply {

            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
