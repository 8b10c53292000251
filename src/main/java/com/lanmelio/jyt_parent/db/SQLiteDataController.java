/*
 * Static helpers that read and write a local SQLite database obtained from DbHelper, covering the
 * tables app_history, chat_history, message_push, chat_cur_history, notice_history and contact.
 * Each database method gets its own database reference, runs one query or write (two for the
 * insert-or-update methods), maps cursor rows onto bean objects and closes the database before
 * returning. The only state shared between calls is the static row id from the chat insert, which
 * is later passed to the send-state update to address that message. The chat_cur_history and
 * notice_history methods, apart from the listing of all notices and the explicit-key history
 * reset, key rows by the user that getUser reads from shared preferences, and they read its fields
 * directly.
 */
package com.lanmelio.jyt_parent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelio.jyt_parent.bean.ChatHistoryBean;
import com.lanmelio.jyt_parent.bean.ChatMsgBean;
import com.lanmelio.jyt_parent.bean.Contact;
import com.lanmelio.jyt_parent.bean.History;
import com.lanmelio.jyt_parent.bean.MessagePushBean;
import com.lanmelio.jyt_parent.bean.MyAppBean;
import com.lanmelio.jyt_parent.bean.NoticeBean;
import com.lanmelio.jyt_parent.bean.User;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.GSONUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SQLiteDataController {

    /**
     * Row id returned by the most recent insert in addChatHistoryData, shared by every caller in
     * the process. It is 0 until the first insert and -1 after a failed one.
     */
    private static long state; // 主键

    /**
     * Every method is static, so an instance holds nothing of its own; the only state is the
     * static row id field.
     */
    public SQLiteDataController () {

    }

    /**
     * Returns every app_history row as a MyAppBean with no filter, in descending order of the date
     * column. Each column index is looked up once before the loop and reused for every row.
     */
    public static List<MyAppBean> queryAllAppHistoryData (Context context) {
        List<MyAppBean> list = new ArrayList<MyAppBean>();
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getReadableDatabase();
        String columns[] = {
                "object_id", "content", "type",
                "date"
        };

        // The date column holds whatever string addAppHistoryData or updateAppHistoryData was
        // given, so the descending order compares those stored values, not parsed dates.
        Cursor cursor = db.query("app_history", columns,
                null, null, null, null, "date" + " desc", null);

        // 2.遍历游标
        int objectIdColumnIndex = cursor.getColumnIndex("object_id");
        int contentColumnIndex = cursor.getColumnIndex("content");
        int typeColumnIndex = cursor.getColumnIndex("type");
        int dateColumnIndex = cursor.getColumnIndex("date");

        // On an empty result moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned rather than null.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            MyAppBean myAppBean = new MyAppBean();
            myAppBean.setObjectId(cursor.getInt(objectIdColumnIndex));
            myAppBean.setContent(cursor.getString(contentColumnIndex));
            myAppBean.setType(cursor.getInt(typeColumnIndex));
            myAppBean.setMsgTime(cursor.getString(dateColumnIndex));

            list.add(myAppBean);

            // 将游标向下移动一位
            cursor.moveToNext();
        }

        cursor.close();

        db.close();
        return list;
    }

    /**
     * Looks up the content stored for one type. When several rows share the type, the loop keeps
     * overwriting content, so the value from the last row in cursor order wins; with no matching
     * row the result stays null.
     */
    public static String queryAppHistoryContentByType(Context context, int type) {
        String content = null;

        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getReadableDatabase();
        String columns[] = {
                "content"
        };

        // The type is an int, so it is concatenated straight into the selection; type 5 gives the
        // clause type=5.
        String where = "type" + "=" + type;

        Cursor cursor = db.query("app_history", columns, where, null,
                null, null, null, null);

        // 2.遍历游标
        int contentColumnIndex = cursor.getColumnIndex("content");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            content = cursor.getString(contentColumnIndex);
            cursor.moveToNext();
        }

        cursor.close();

        db.close();
        return content;
    }

    /**
     * Inserts one app_history row with no check for an existing row of the same type. The id
     * column is passed as the null-column hack, so an empty ContentValues would still produce a
     * valid insert. The row id returned by insert is not kept.
     */
    public static  void addAppHistoryData( Context context, int objectId,
                                     String content, int type, String date) {
        //2. 获取数据库实例
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();
        //3.插入数据
        ContentValues values = new ContentValues();
        values.put("object_id", objectId);
        values.put("content", content);
        values.put("type", type);
        values.put("date", date);
        db.insert("app_history", "id",
                values);
        db.close();// 关闭引用...
    }

    /**
     * The type is used only to pick rows and is not among the written values. Every row with that
     * type gets the new object_id, content and date, so if duplicates exist they all end up
     * identical apart from their ids.
     */
    public static  void updateAppHistoryData( Context context,
            int objectId, String content, int type, String date) {

        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("object_id", objectId);
        values.put("content", content);
        values.put("date", date);

        String where = "type" + "=" + type;

        db.update("app_history", values, where,
                null);
        db.close();
    }

    /**
     * Removes every app_history row with the given type; a type with no rows deletes nothing and
     * raises no error.
     */
    public static  void deleteAppHistoryData (Context context,
            int type) {
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();

        String where = "type" + "=" + type;

        db.delete("app_history", where, null);
        db.close();
    }

    /**
     * Reports whether any app_history row has the given type. All rows are fetched and compared
     * one by one in Java rather than filtered in the query, and the scan stops at the first match.
     */
    public static  boolean queryAppHistoryIsExitByType (Context context,
            int type) {

        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getReadableDatabase();
        String columns[] = {
                "type"
        };

        Cursor cursor = db.query("app_history", columns,
                null, null, null, null, null, null);

        // 2.遍历游标
        int typeColumnIndex = cursor.getColumnIndex("type");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (type == cursor.getInt(typeColumnIndex)) {
                // The cursor and database are closed here as well because the early return skips
                // the cleanup at the end of the method.
                cursor.close();
                db.close();
                return true;
            }
            cursor.moveToNext();
        }

        cursor.close();

        db.close();
        return false;
    }

    /**
     * Lists the chat conversations of one logged-in phone number, one row per chat_object_id,
     * built from the columns written by addChatHistoryData. No order is passed, so the list order
     * is whatever order SQLite returns the groups in.
     */
    public static  List<ChatHistoryBean> queryAllChatHistoryData (Context context, String loginPhoneNo) {
        List<ChatHistoryBean> list = new ArrayList<ChatHistoryBean>();
        // 1.获取数据库连接
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getReadableDatabase();
        // 2.查询
        // table
        // ：表名 columns
        // ：columns 列名
        // selection, selectionArgs
        // ：条件 groupBy ：分组
        // ：having ：分组
        // orderBy ：排序
        String columns[] = {
                "content", "msgtime",
                "object_name", "object_imid", "object_photo", "isgroup"
        };

        // The phone number is bound as a selection argument. String.valueOf turns a null number
        // into the text "null", which is then compared like any other value.
        String where = "login_phone_no" + "= ?";

        String groupBy = "chat_object_id";

        // The grouping collapses each chat object's messages into a single result row, and this
        // expression becomes the HAVING clause applied to each group.
        String having = "max(" + "msgtime" + ")";

        Cursor cursor = db.query("chat_history", columns,
                where, new String[]{String.valueOf(loginPhoneNo)}, groupBy, having, null, null);

        // 2.遍历游标

        int contentColumnIndex = cursor.getColumnIndex("content");
        int msgTimeColumnIndex = cursor.getColumnIndex("msgtime");
        int objectNameColumnIndex = cursor.getColumnIndex("object_name");
        int objectIMIDColumnIndex = cursor.getColumnIndex("object_imid");
        int objectPhotoColumnIndex = cursor.getColumnIndex("object_photo");
        int isGroupColumnIndex = cursor.getColumnIndex("isgroup");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            ChatHistoryBean chatBean = new ChatHistoryBean();
            chatBean.setContent(cursor.getString(contentColumnIndex));
            chatBean.setDate(cursor.getString(msgTimeColumnIndex));
            chatBean.setObjectName(cursor.getString(objectNameColumnIndex));
            chatBean.setObjectIMID(cursor.getString(objectIMIDColumnIndex));
            chatBean.setObjectPhoto(cursor.getString(objectPhotoColumnIndex));
            // The isgroup column is written as 1 or 0 by addChatHistoryData; any nonzero value is
            // read back as a group chat.
            int isGrouoI = cursor.getInt(isGroupColumnIndex);
            if (isGrouoI == 0) {
                chatBean.setGroup(false);
            }else {
                chatBean.setGroup(true);
            }

            list.add(chatBean);

            // 将游标向下移动一位
            cursor.moveToNext();
        }

        cursor.close();

        db.close();
        return list;
    }

    /**
     * Returns all stored messages for one chat object as ChatMsgBean objects. The query selects
     * every column and passes no order, so messages come back in the order SQLite returns them.
     */
    public static  List<ChatMsgBean> queryObjectChatHistoryData(
            Context context, String chatObjectId) {
        List<ChatMsgBean> list = new ArrayList<ChatMsgBean>();
        // 1.获取数据库连接
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getReadableDatabase();
        // 2.查询
        // table
        // ：表名 columns
        // ：columns 列名
        // selection, selectionArgs
        // ：条件 groupBy ：分组
        // ：having ：分组
        // orderBy ：排序
        Cursor cursor = db.query("chat_history", null,
                "chat_object_id" + "= ?", new String[]{chatObjectId},
                null, null, null, null);

        // 2.遍历游标

        int mmsIdColumnIndex = cursor.getColumnIndex("mms_id");
        int belongIdColumnIndex = cursor.getColumnIndex("belong_id");
        int chatObjectIdColumnIndex = cursor.getColumnIndex("chat_object_id");
        int msgTypeColumnIndex = cursor.getColumnIndex("msgtype");
        int statusColumnIndex = cursor.getColumnIndex("status");
        int contentColumnIndex = cursor.getColumnIndex("content");
        int msgTimeColumnIndex = cursor.getColumnIndex("msgtime");
        int filePathColumnIndex = cursor.getColumnIndex("filepath");
        int isGroupColumnIndex = cursor.getColumnIndex("isgroup");
        int fromNameColumnIndex = cursor.getColumnIndex("from_name");
        int fromMemberGUIDColumnIndex = cursor.getColumnIndex("from_member_guid");
        int fromHeadUrlColumnIndex = cursor.getColumnIndex("from_head_url");
        int isSendColumnIndex = cursor.getColumnIndex("issend");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            ChatMsgBean chatBean = new ChatMsgBean();
            chatBean.setMmsId(cursor.getInt(mmsIdColumnIndex));
            chatBean.setBelongId(cursor.getString(belongIdColumnIndex));
            chatBean.setChatObjectId(cursor.getString(chatObjectIdColumnIndex));
            chatBean.setMsgType(cursor.getInt(msgTypeColumnIndex));
            chatBean.setStatus(cursor.getInt(statusColumnIndex));
            chatBean.setContent(cursor.getString(contentColumnIndex));
            chatBean.setMsgTime(cursor.getString(msgTimeColumnIndex));
            chatBean.setFilePath(cursor.getString(filePathColumnIndex));
            chatBean.setFromName(cursor.getString(fromNameColumnIndex));
            chatBean.setFromMemberGUID(cursor.getString(fromMemberGUIDColumnIndex));
            chatBean.setFromHeadUrl(cursor.getString(fromHeadUrlColumnIndex));
            int isGrouoI = cursor.getInt(isGroupColumnIndex);
            if (isGrouoI == 0) {
                chatBean.setGroup(false);
            }else {
                chatBean.setGroup(true);
            }
            // The issend column is mapped the same way as isgroup: 0 gives false and any other
            // value gives true.
            int isSendI = cursor.getInt(isSendColumnIndex);
            if (isSendI == 0) {
                chatBean.setSend(false);
            }else {
                chatBean.setSend(true);
            }

            list.add(chatBean);

            // 将游标向下移动一位
            cursor.moveToNext();
        }

        cursor.close();

        db.close();
        return list;
    }

    /**
     * Stores one chat message together with the display fields of its chat object, which the
     * conversation list later reads back. Both booleans are stored as 1 or 0 integers because the
     * reading methods test the column for zero.
     */
    public static  long addChatHistoryData(Context context, int mmsId,
                                     String belongId, String chatObjectId, int msgType, int status,
                                     String content, String msgTime, String filepath,
                                     boolean isGroup, String fromName, String fromMemberGuid,
                                     String fromHeadUrl, String objectName,
                                     String objectIMID, String objectPhoto, boolean isSend, String loginPhoneNo) {
        //2. 获取数据库实例
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();
        //3.插入数据
        ContentValues values = new ContentValues();
        values.put("mms_id", mmsId);
        values.put("belong_id", belongId);
        values.put("chat_object_id", chatObjectId);
        values.put("msgtype", msgType);
        values.put("status", status);
        values.put("content", content);
        values.put("msgtime", msgTime);
        values.put("filepath", filepath);
        values.put("from_name", fromName);
        values.put("from_member_guid", fromMemberGuid);
        values.put("from_head_url", fromHeadUrl);
        values.put("object_name", objectName);
        values.put("object_imid", objectIMID);
        values.put("object_photo", objectPhoto);
        values.put("login_phone_no", loginPhoneNo);

        if (isGroup) {
            values.put("isgroup", 1);
        }else {
            values.put("isgroup", 0);
        }

        if (isSend) {
            values.put("issend", 1);
        }else {
            values.put("issend", 0);
        }
        // Returns the new row id (-1 if the insert failed), so a later send-state update can
        // address this message.
        state = db.insert("chat_history", "id",
                values);
        System.out.println("**************addChatHistoryData state = "+state);
        db.close();// 关闭引用...
        return state;
    }

    /**
     * Deletes every message stored for the chat object, using a bound argument so the id is
     * matched as a plain value.
     */
    public static void deleteChatHistoryData(Context context,
            String chatObjectId) {
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();

        // 3.执行删除
        // table ：表名；
        // whereClause ：bean ="??"
        // whereArgs ：bean = "??" 的??具体值
        db.delete("chat_history", "chat_object_id"
                + "= ?", new String[]{chatObjectId});
        // 4.关闭数据库
        db.close();
    }

    /**
     * Moves the chat object's messages with status 4 to status 3. Rows with any other status are
     * left untouched, so calling this again changes nothing more.
     */
    public static  void updateChatHistoryStateData(Context context, String chatObjectId) {
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("status", 3);

        db.update("chat_history", values, "chat_object_id"
                + "= ? and "+"status"+"=4", new String[]{chatObjectId});
        db.close();
    }

    /**
     * sendstate is written into the status column of the chat row with the given id, as returned
     * by addChatHistoryData.
     */
    public static  void updateChatHistorySendStateData(Context context, long id,
            long sendstate) {
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("status", sendstate);

        // Only the row with this id is updated; an id of -1 (a failed insert) matches none.
        db.update("chat_history", values, "id"
                + "= " + id, null);
        db.close();
    }

    /**
     * Lists every message_push row for one belong_id, in the order SQLite returns them. As with
     * the chat query, a null belongId is bound as the text "null".
     */
    public static  List<MessagePushBean> queryAllMessagePushData (Context context, String belongId) {
        List<MessagePushBean> list = new ArrayList<MessagePushBean>();
        // 1.获取数据库连接
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getReadableDatabase();
        // 2.查询
        // table
        // ：表名 columns
        // ：columns 列名
        // selection, selectionArgs
        // ：条件 groupBy ：分组
        // ：having ：分组
        // orderBy ：排序
        String columns[] = {
                "type", "group_id", "to_member_guid",
                "from_member_guid", "receive_time", "from_name", "imid"
        };

        String where = "belong_id" + "= ?";

        Cursor cursor = db.query("message_push", columns,
                where, new String[]{String.valueOf(belongId)}, null, null, null, null);

        // 2.遍历游标

        int typeColumnIndex = cursor.getColumnIndex("type");
        int groupIDColumnIndex = cursor.getColumnIndex("group_id");
        int tomemberGUIDColumnIndex = cursor.getColumnIndex("to_member_guid");
        int frommemberGUIDColumnIndex = cursor.getColumnIndex("from_member_guid");
        int timeColumnIndex = cursor.getColumnIndex("receive_time");
        int nameColumnIndex = cursor.getColumnIndex("from_name");
        int imidColumnIndex = cursor.getColumnIndex("imid");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            MessagePushBean pushBean = new MessagePushBean();
            System.out.println("cursor.getInt(typeIndex) === "+cursor.getInt(typeColumnIndex));
            // The type column value is what setID receives; the bean's other setters take
            // group_id, the two member GUIDs, receive_time, from_name and imid.
            pushBean.setID(cursor.getInt(typeColumnIndex));
            pushBean.setGroupID(cursor.getInt(groupIDColumnIndex));
            pushBean.setTomemberGUID(cursor.getString(tomemberGUIDColumnIndex));
            pushBean.setFrommemberGUID(cursor.getString(frommemberGUIDColumnIndex));
            pushBean.setReceiveTime(cursor.getString(timeColumnIndex));
            pushBean.setName(cursor.getString(nameColumnIndex));
            pushBean.setIMID(cursor.getString(imidColumnIndex));

            list.add(pushBean);

            // 将游标向下移动一位
            cursor.moveToNext();
        }

        cursor.close();

        db.close();
        return list;
    }

    /**
     * Inserts one message_push row without checking for duplicates; queryMessagePushDataIsExit is
     * the lookup that matches on type, group id and both member GUIDs.
     */
    public static  void addMessagePushData(Context context, int type, int groupID,
            String tomemberGUID, String frommemberGUID, String name, String time, String belongId, String imid) {
        //2. 获取数据库实例
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();
        //3.插入数据
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("group_id", groupID);
        values.put("to_member_guid", tomemberGUID);
        values.put("from_member_guid", frommemberGUID);
        values.put("receive_time", time);
        values.put("from_name", name);
        values.put("belong_id", belongId);
        values.put("imid", imid);
        // This local variable shadows the static field, so message-push inserts never change the
        // id stored by addChatHistoryData.
        long state = db.insert("message_push", "id",
                values);
        System.out.println("state === "+state);
        db.close();// 关闭引用...
    }

    /**
     * Reports whether a message_push row exists with the same type, group id and both member
     * GUIDs. Every row of the table is fetched and compared in Java, not filtered by belong_id or
     * in SQL.
     */
    public static  boolean queryMessagePushDataIsExit (Context context,
            int type, int groupID, String tomemberGUID, String frommemberGUID) {

        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getReadableDatabase();
        String columns[] = {
                "type", "group_id", "to_member_guid",
                "from_member_guid"
        };

        Cursor cursor = db.query("message_push", columns, null,
                null, null, null, null, null);

        // 2.遍历游标
        int typeColumnIndex = cursor.getColumnIndex("type");
        int groupIDColumnIndex = cursor.getColumnIndex("group_id");
        int tomemberGUIDColumnIndex = cursor.getColumnIndex("to_member_guid");
        int frommemberGUIDColumnIndex = cursor.getColumnIndex("from_member_guid");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            // The conditions short-circuit, so equals is only called once type and group id match;
            // at that point both GUID arguments must be non-null, because equals is called on them
            // and not on the column values.
            if (type == cursor.getInt(typeColumnIndex)
                    && groupID == cursor.getInt(groupIDColumnIndex) &&tomemberGUID.equals(cursor.getString(tomemberGUIDColumnIndex))
                    &&frommemberGUID.equals(cursor.getString(frommemberGUIDColumnIndex)) ){
                cursor.close();
                db.close();
                return true;
            }
            cursor.moveToNext();
        }

        cursor.close();

        db.close();
        return false;
    }

    /**
     * Deletes every message_push row whose receive_time equals the given text, so two pushes
     * received with the same time string are both removed.
     */
    public static  void deleteMessagePush(Context context, String time) {
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();

        // 3.执行删除
        // table ：表名；
        // whereClause ：bean ="??"
        // whereArgs ：bean = "??" 的??具体值
        db.delete("message_push", "receive_time" + "= ?", new String[]{String.valueOf(time)});
        // 4.关闭数据库
        db.close();
    }

    /**
     * Lists the chat_cur_history rows of the current user, keyed by the IMID from getUser, newest
     * first. Columns are read by position, matching the order of the select list.
     */
    public static List<History> queryAllHistoryData(Context context) {

        List<History> list = new ArrayList<History>();// 存储

        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getReadableDatabase();

        String sql = "select chat_object_id, msgtype,content,msgtime,title,photo,count from chat_cur_history where belong_id = ?  order by msgtime desc";

        Cursor cursor = db.rawQuery(sql, new String[] { getUser( context).IMID });
        cursor.moveToFirst();
        History history;
        Contact contact;
        while (!cursor.isAfterLast()) {
            history = new History();
            contact = new Contact();
            contact.IMID = cursor.getString(0);
            history.Contact = contact;
            history.MsgType = cursor.getInt(1);
            history.Content = cursor.getString(2);
            // msgtime is stored by inserOrUpdateHistory as milliseconds from Date.getTime, so it
            // is read back as a long and turned back into a Date; the descending sort is therefore
            // numeric.
            history.Date = new Date(cursor.getLong(3));
            history.Title = cursor.getString(4);
            history.Photo = cursor.getString(5);
            history.Count = cursor.getInt(6);
            list.add(history);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Supplies the current user whose IMID keys chat_cur_history rows and whose Tel keys
     * notice_history rows.
     */
    public static User getUser(Context context) {
        // The user is read as JSON from the private "JYT_Parent" preferences. A missing entry
        // passes null to the parser.
        User user = GSONUtils.fromJson(context.getSharedPreferences("JYT_Parent", Context.MODE_PRIVATE).getString("user", null),
                User.class);
        return user;
    }
    /**
     * Keeps one chat_cur_history row per pair of current user IMID and contact IMID. The row is
     * updated if it exists and inserted otherwise, and an unread count goes up by one for each
     * received message. history.Contact and history.Date are read directly, so both must be set.
     */
    public static void inserOrUpdateHistory( Context context, History history) {
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();
        // count(*) returns exactly one row, so the loop below reads a single value; zero means no
        // row exists yet for this pair.
        String sql = "select count (*) from chat_cur_history where  belong_id = ? and chat_object_id = ?";// 获取数量
        String belong_id = getUser( context).IMID;
        String[] args = new String[] {belong_id, history.Contact.IMID};
        Cursor cursor = db.rawQuery(sql, args);
        int count = 0;// 是否已存在

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            count = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        if (count > 0) {
            String counPart = "";
            // Only received messages raise the unread count. For example, with count at 2 a
            // received message sets it to 3, while a sent message updates the other fields and
            // leaves it at 2.
            if (history.IsReceive) {
                counPart = "count = count + 1,";
            }
            sql = "update chat_cur_history set " + counPart
                    + "msgtype = ?,content = ?,title = ?,msgtime = ?, photo = ? where belong_id = ? and chat_object_id=?";
            // The bound values follow the order of the placeholders: msgtype, content, title,
            // msgtime, photo, then the two key values in the where clause.
            Object[] bindArgs = {history.MsgType, history.Content, history.Title,
                    history.Date.getTime(), history.Photo, belong_id, history.Contact.IMID };
            db.execSQL(sql, bindArgs);
        } else {
            ContentValues values = new ContentValues();
            values.put("belong_id", belong_id);
            values.put("chat_object_id", history.Contact.IMID);
            values.put("msgtype", history.MsgType);
            values.put("content", history.Content);
            values.put("msgtime", history.Date.getTime());
            values.put("title", history.Title);
            values.put("photo", history.Photo);
            // A new row starts its unread count at 1 for a received message and at 0 for a sent
            // one, matching the increment rule used in the update branch.
            values.put("count", history.IsReceive ? 1 : 0);
            db.insert("chat_cur_history", "id", values);
        }
        db.close();

    }

    /**
     * Clears the unread count for one conversation. Unlike the other history methods it takes
     * belong_id as an argument instead of reading it from getUser, so the caller must pass the
     * same IMID that was used to store the row.
     */
    public static void initHistoryCount(Context context, String belong_id, String chatObjectId) {
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();
        String sql = "update chat_cur_history set count = 0 where belong_id = ? and chat_object_id=?";
        Object[] bindArgs = { belong_id, chatObjectId};
        db.execSQL(sql, bindArgs);
        db.close();
    }

    /**
     * Keeps one notice_history row per pair of notice type and current user Tel, and counts every
     * call. A first notice creates the row with count 1; each later one adds 1 and replaces the
     * date and title, so three calls for the same type leave count at 3.
     */
    public static void inserOrUpdateNotice(Context context, NoticeBean no) {
        SQLiteDatabase db = DbHelper.getDBInstance(context).getWritableDatabase();

        String sql = "select count (*) from notice_history where  type = ? and username=?";// 获取数量
        // The type is concatenated with an empty string because rawQuery only accepts string
        // arguments.
        String[] args = new String[] {no.type+"", getUser( context).Tel };
        Cursor cursor = db.rawQuery(sql, args);
        int count = 0;// 是否已存在
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            count = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        if (count > 0) {
            sql = "update notice_history set count = count + 1,date = ?,title = ? where type = ? and username=? ";
            Object[] bindArgs = { no.Date.getTime(), no.Title, no.type, getUser( context).Tel };
            db.execSQL(sql, bindArgs);
        } else {
            ContentValues values = new ContentValues();
            values.put("title", no.Title);
            values.put("type", no.type);
            values.put("date", no.Date.getTime());
            values.put("count", 1);
            values.put("username", getUser( context).Tel);
            db.insert("notice_history", "ID", values);
        }
        db.close();
    }

    /**
     * Same upsert as inserOrUpdateNotice, but the count is left as it is: an existing row only
     * gets the new date and title, and a new row starts at 0. Three calls for a new type therefore
     * leave count at 0.
     */
    public static void inserOrUpdateNoticeKeepCount(Context context, NoticeBean no) {
        SQLiteDatabase db = DbHelper.getDBInstance(context).getWritableDatabase();

        String sql = "select count (*) from notice_history where  type = ? and username=?";// 获取数量
        String[] args = new String[] {no.type+"", getUser( context).Tel };
        Cursor cursor = db.rawQuery(sql, args);
        int count = 0;// 是否已存在
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            count = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        if (count > 0) {
            sql = "update notice_history set date = ?,title = ? where type = ? and username=? ";
            Object[] bindArgs = { no.Date.getTime(), no.Title, no.type, getUser( context).Tel };
            db.execSQL(sql, bindArgs);
        } else {
            ContentValues values = new ContentValues();
            values.put("title", no.Title);
            values.put("type", no.type);
            values.put("date", no.Date.getTime());
            values.put("count", 0);
            values.put("username", getUser( context).Tel);
            db.insert("notice_history", "ID", values);
        }
        db.close();
    }

    /**
     * Resets the notice count of one type to 0 for the current user's Tel; a type with no row is
     * not affected.
     */
    public static void initNoticeCount(Context context, int type) {
        SQLiteDatabase db = DbHelper.getDBInstance(context).getWritableDatabase();
        String sql = "update notice_history set count = 0 where type = ? and username=?";
        Object[] bindArgs = new String[] {type+"", getUser( context).Tel };
        db.execSQL(sql, bindArgs);
        db.close();
    }

    /**
     * Returns every notice_history row ordered by type, highest first. There is no username
     * filter, so rows stored under any user's Tel are included; the UserName field shows which
     * user each row belongs to.
     */
    public static List<NoticeBean> queryAllNotice(Context context) {
        List<NoticeBean> list = new ArrayList<NoticeBean>();// 存储

        SQLiteDatabase db = DbHelper.getDBInstance(context).getReadableDatabase();
        String sql = "select title,type,date,count,username from notice_history order by type desc";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        NoticeBean no;
        while (!cursor.isAfterLast()) {
            no = new NoticeBean();
            no.Title = cursor.getString(0);
            no.type = cursor.getInt(1);
            // date is stored as milliseconds from Date.getTime by the notice upserts, so it is
            // read as a long and turned back into a Date.
            no.Date = new Date(cursor.getLong(2));
            no.count = cursor.getInt(3);
            no.UserName = cursor.getString(4);
            list.add(no);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Replaces the whole contact table with the contacts in the map. The table is emptied first,
     * so an empty map leaves no contacts. The map keys are only used to reach the arrays; their
     * contacts are stored together and the key itself is not saved.
     */
    public static void insertContact(Map<String , Contact[]> data, Context context) {
        SQLiteDatabase db = DbHelper.getDBInstance(context)
                .getWritableDatabase();
        // 3.拼接SQL语句
        String sql = "delete from contact";
        db.execSQL(sql);
        // 4.执行SQL
        Contact[] cons;
        for (String key : data.keySet()) {
            // One ContentValues is reused for each contact of a key. Every put overwrites the same
            // six columns, so each insert carries only the current contact's values.
            ContentValues values = new ContentValues();
            cons = data.get(key);
            for (Contact con : cons) {
                values.put(Constant.NAME, con.Name);
                values.put(Constant.TEL, con.Tel);
                values.put(Constant.IMID, con.IMID);
                values.put(Constant.POST, con.Post);
                values.put(Constant.RELATIONSHIP, con.Relationship);
                values.put(Constant.PHOTO, con.Photo);
                db.insert("contact", Constant.CONTACT_ID, values);
            }
        }

        db.close();
    }

    /**
     * Finds contacts whose Name or Tel starts with val and returns them in the order SQLite gives.
     * For example, val "13" becomes the pattern "13%" for both columns.
     */
    public static List<Contact> listContact(Context context, String val) {
        List<Contact> list = new ArrayList<Contact>();// 存储
        SQLiteDatabase db = DbHelper.getDBInstance(context).getReadableDatabase();
        String sql = "select Name,Tel,IMID,Post,Relationship,Photo from contact where Name like ? or Tel like ? ";
        // The wildcard is appended here, not written in the SQL, so any % or _ inside val is still
        // treated as a LIKE wildcard.
        String[] args = new String[] {val + "%", val + "%" };
        Cursor cursor = db.rawQuery(sql, args);
        cursor.moveToFirst();
        Contact contact;
        while (!cursor.isAfterLast()) {
            contact = new Contact();
            contact.Name = cursor.getString(0);
            contact.Tel = cursor.getString(1);
            contact.IMID = cursor.getString(2);
            contact.Post = cursor.getString(3);
            contact.Relationship = cursor.getString(4);
            contact.Photo = cursor.getString(5);
            list.add(contact);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }

}
