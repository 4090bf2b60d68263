/*
 * Records each print in the task table of task.db and reads them back as TaskInfo. Every call
 * opens its own database and closes it before returning.
 */
package cn.evberia.btprintl.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.evberia.btprintl.Bean.TaskInfo;

import java.util.ArrayList;

/**
 * The prints sent to the printer, kept in the app's SQLite database.
 */
public class TaskDao extends SQLiteOpenHelper {

    public TaskDao(Context context) {
        // Schema version 1. onUpgrade does nothing, so a version change would leave the table as
        // it is.
        super(context, "task.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addTask(String type, String content) {
        SQLiteDatabase db = getWritableDatabase();
        // The time is stamped here in epoch milliseconds; callers pass only the type and the
        // content.
        db.execSQL("INSERT INTO task (type, content, time) VALUES (?, ?, ?)", new Object[]{type, content, System.currentTimeMillis()});
        db.close();
    }

    /**
     * All tasks, the newest first.
     */
    public ArrayList<TaskInfo> getList() {
        ArrayList<TaskInfo> list = new ArrayList<TaskInfo>();
        SQLiteDatabase db = getReadableDatabase();
        // ids are AUTOINCREMENT, so descending id order puts the latest insert first.
        Cursor cursor = db.rawQuery("SELECT type, content, time FROM task ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            list.add(new TaskInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
        }
        cursor.close();
        db.close();
        return list;
    }
}
