/*
 * Holds a login response: a code string and a nested Resobj with the member's profile strings such
 * as phone, mname, mid, sex, image and password. Accessors assign and return fields without checks
 * or copies, and both levels share one reflection-based toString that sees only public fields.
 */
package com.drabelix.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 登录
 *
 */
public class LoginEntity implements Serializable {


    private String code;
    private Resobj resobj;
    
    
    public void setCode(String code) {
    
        this.code = code;
    }
    
    public String getCode() {
    
        return this.code;
    }
    
    
    public Resobj getResobj() {
    
        return resobj;
    }

    
    public void setResobj(Resobj resobj) {
    
        this.resobj = resobj;
    }

    @Override
    public String toString() {
    
        String str = "";
        // getFields returns public fields of this class and its supertypes; both fields here are
        // private, so the array is empty and the result is "LoginEntity[]" whatever code and
        // resobj hold.
        Field[] fields = this.getClass().getFields();//获取所有公有字段
        for (Field f : this.getClass().getFields()) {
            try {
                // Each public field would add name=value followed by a newline and a comma; if
                // f.get fails, the exception is swallowed and that field is simply left out.
                str += f.getName() + "=" + f.get(this) + "\n,";//拼接字符串
            } catch (Exception e) {
            }
        }
        String head = this.getClass().getSimpleName() + "[";//自定义拼接的字符串.即:给展示字符串加上一个自定义开头
        if (fields.length != 0) {
            // Removes only the final comma and keeps the last newline before the closing bracket;
            // the cut is skipped when there are no fields.
            str = str.substring(0, str.length() - 1);
        }
        str = head + str + "]";//自定义拼接的字符串,即:给展示字符串加上一个自定义结尾
        return str;
    }
    
    
    /**
     * Non-static inner class, so every Resobj holds a reference to the LoginEntity it was created
     * through and needs one in order to be constructed.
     */
    public class Resobj implements Serializable {

        
        private String phone;
        private String mname;
        private String mid;
        private String createtime;
        private String dname;
        private String isdelete;
        private String sex;
        private String image;
        private String password;
        private String resobj;
        private String professional;
        
        public void setCreatetime(String createtime) {
        
            this.createtime = createtime;
        }
        
        public String getCreatetime() {
        
            return this.createtime;
        }
        
        public void setMname(String mname) {
        
            this.mname = mname;
        }
        
        public String getMname() {
        
            return this.mname;
        }
        
        
        
        public void setPhone(String phone) {
        
            this.phone = phone;
        }
        
        public String getPhone() {
        
            return this.phone;
        }
        
       
        public void setSex(String sex) {
        
            this.sex = sex;
        }
        
        public String getSex() {
        
            return this.sex;
        }
        
     
       
        public void setDname(String dname) {
        
            this.dname = dname;
        }
        
        public String getDname() {
        
            return this.dname;
        }
        
        
        public void setIsdelete(String isdelete) {
        
            this.isdelete = isdelete;
        }
        
        public String getIsdelete() {
        
            return this.isdelete;
        }
        
        public void setImage(String image) {
        
            this.image = image;
        }
        
        public String getImage() {
        
            return this.image;
        }
      
        public void setMid(String mid) {
        
            this.mid = mid;
        }
        
        public String getMid() {
        
            return this.mid;
        }
      
        public void setPassword(String password) {
        
            this.password = password;
        }
        
        public String getPassword() {
        
            return this.password;
        }
        
    
        public void setProfessional(String professional) {
        
            this.professional = professional;
        }
        
        public String getProfessional() {
        
            return this.professional;
        }
               
        @Override
        public String toString() {
        
            String str = "";
            // Same reflection as the outer toString; all eleven fields are private, so this
            // returns "Resobj[]" and no profile value, password included, shows up.
            Field[] fields = this.getClass().getFields();//获取所有公有字段
            for (Field f : this.getClass().getFields()) {
                try {
                    str += f.getName() + "=" + f.get(this) + "\n,";//拼接字符串
                } catch (Exception e) {
                }
            }
            // For the inner class, getSimpleName gives just "Resobj", without the LoginEntity
            // prefix.
            String head = this.getClass().getSimpleName() + "[";//自定义拼接的字符串.即:给展示字符串加上一个自定义开头
            if (fields.length != 0) {
                str = str.substring(0, str.length() - 1);
            }
            str = head + str + "]";//自定义拼接的字符串,即:给展示字符串加上一个自定义结尾
            return str;
        }
    }

}
