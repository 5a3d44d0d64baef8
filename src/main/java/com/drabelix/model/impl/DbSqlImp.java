/*
 * Reads and writes answer positions in the application's shared xUtils database, keyed by the
 * bookid and mid pair. Saving first looks up any existing row for that pair, so one row per pair
 * is kept.
 */
package com.drabelix.model.impl;

import com.cynovex.answer.AnswerApplication;
import com.drabelix.afinal.bean.AnswerPostion;
import com.lidroid.xutils.exception.DbException;

/**
 * 本地数据库访问：答题位置（每本书每个用户只保留一条）
 */
public class DbSqlImp {

    private static final String[] POSTION_COLUMNS = {"bookid", "mid"};

    /**
     * 保存答题位置，替换同一本书同一用户的旧记录
     */
    public void saveAnswerPostion(AnswerPostion postion) {
        try {
            AnswerPostion old = AnswerApplication.db.findFirst(AnswerPostion.class, POSTION_COLUMNS,
                    new String[]{postion.getBookid(), postion.getMid()});
            if (old != null) {
                // Reusing the old row's id makes saveOrUpdate update that row; without it, a
                // second row for the same pair would be added.
                postion.setId(old.getId());
            }
            AnswerApplication.db.saveOrUpdate(postion);
        } catch (DbException e) {
            // Database errors are printed and swallowed, so the caller gets no sign that the save
            // failed.
            e.printStackTrace();
        }
    }

    /**
     * 查询答题位置，没有时返回 null；mid 为 null 时查未登录时保存的记录
     */
    public AnswerPostion selectAnswerPostion(String bookid, String mid) {
        try {
            return AnswerApplication.db.findFirst(AnswerPostion.class, POSTION_COLUMNS,
                    new String[]{bookid, mid});
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
