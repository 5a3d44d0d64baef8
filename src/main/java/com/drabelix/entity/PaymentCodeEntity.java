/*
 * Holds a payment order response: a code string and a nested Resobj whose strings include cid,
 * mid, bsid, createtime and endtime. Unlike the other entities, resobj is a public field, so the
 * reflection-based toString prints it by calling Resobj.toString, while Resobj itself has only
 * private fields.
 */
package com.drabelix.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 付款订单信息
 *
 */
public class PaymentCodeEntity implements Serializable {

  
    private String code;

    /**
     * Public as well as reachable through its accessors, so callers may also assign it directly;
     * being public is also what puts it into toString.
     */
    public Resobj resobj;

    public Resobj getResobj() {

        return resobj;
    }

    public void setResobj(Resobj resobj) {

        this.resobj = resobj;
    }
    

    public void setCode(String code) {
    
        this.code = code;
    }

    
    public String getCode() {
    
        return this.code;
    }

    
    @Override
    public String toString() {
    
        String str = "";
        // Here getFields finds exactly one public field, resobj; code is private and stays out of
        // the text.
        Field[] fields = this.getClass().getFields();//获取所有公有字段
        for (Field f : this.getClass().getFields()) {
            try {
                str += f.getName() + "=" + f.get(this) + "\n,";//拼接字符串
            } catch (Exception e) {
            }
        }
        String head = this.getClass().getSimpleName() + "[";//自定义拼接的字符串.即:给展示字符串加上一个自定义开头
        if (fields.length != 0) {
            // Worked case: with a Resobj set, str is resobj=Resobj[] followed by a newline and a
            // comma; dropping the comma gives PaymentCodeEntity[resobj=Resobj[], a newline, then
            // ]. With resobj null, the middle reads resobj=null instead.
            str = str.substring(0, str.length() - 1);
        }
        str = head + str + "]";//自定义拼接的字符串,即:给展示字符串加上一个自定义结尾
        return str;
    }

    
    /**
     * Non-static inner class: each order record is bound to an enclosing PaymentCodeEntity
     * instance, which must exist before one can be constructed.
     */
    public class Resobj implements Serializable {

        private String cid;
        // 会员id
        private String mid;
        private String backup1;
        private String bsid;
        private String createtime;
        private String endtime;
        private String backup2;
        private String isdelete;
        public void setEndtime(String endtime) {
        
            this.endtime = endtime;
        }
        public String getEndtime() {
        
            return this.endtime;
        }
        
        public void setCreatetime(String createtime) {
        
            this.createtime = createtime;
        }
        public String getCreatetime() {
        
            return this.createtime;
        }
        public void setBsid(String bsid) {
        
            this.bsid = bsid;
        }
        public String getBsid() {
        
            return this.bsid;
        }
        public void setBackup1(String backup1) {
        
            this.backup1 = backup1;
        }
        public String getBackup1() {
        
            return this.backup1;
        }
        public void setIsdelete(String isdelete) {
        
            this.isdelete = isdelete;
        }
        public String getIsdelete() {
        
            return this.isdelete;
        }
        public void setMid(String mid) {
        
            this.mid = mid;
        }
        public String getMid() {
        
            return this.mid;
        }
        public void setCid(String cid) {
        
            this.cid = cid;
        }
        public String getCid() {
        
            return this.cid;
        }
        public void setBackup2(String backup2) {
        
            this.backup2 = backup2;
        }
        public String getBackup2() {
        
            return this.backup2;
        }
        
       
        
        
     
        
        
        @Override
        public String toString() {
        
            String str = "";
            // All eight fields are private, so the array is empty and this returns "Resobj[]"
            // whatever the order values are.
            Field[] fields = this.getClass().getFields();//获取所有公有字段
            for (Field f : this.getClass().getFields()) {
                try {
                    str += f.getName() + "=" + f.get(this) + "\n,";//拼接字符串
                } catch (Exception e) {
                }
            }
            String head = this.getClass().getSimpleName() + "[";//自定义拼接的字符串.即:给展示字符串加上一个自定义开头
            if (fields.length != 0) {
                str = str.substring(0, str.length() - 1);
            }
            str = head + str + "]";//自定义拼接的字符串,即:给展示字符串加上一个自定义结尾
            return str;
        }
        
        
    }

}
