/*
 * Shared constants for the app: relative storage folders under one project folder, the SQLite file
 * name, version and table and column names that DbHelper builds its schema from, message status
 * and type codes, activity request codes, and the server address that NetRequestConstant extends
 * into endpoint URLs. Most values are final, but CHAT_PICTURE_PATH, the contact column names and
 * IS_CHATACTIVITY_WIDNDOW are plain statics, so a reassignment anywhere changes them for every
 * reader.
 */
package com.lanmelio.jyt_parent.constant;

public class Constant
{
    // 项目根目录
    public static final String PROJECT_FOLDER               = "youyun_parents";
    /**
     * Unlike its neighbours this path is not final, so reassigning it redirects every later
     * reader. Like most of these folders it ends with a slash, so a file name can be appended
     * directly.
     */
    public static String CHAT_PICTURE_PATH                  = "youyun_parents/chat_image/";
    public static final String PUBLISH_CONTENT_IMG          = "youyun_parents/publish/";
    public static final String PUBLISH_CONTENT_CAMERA       = "youyun_parents/camera/";
    public static final String COMPRESS                     = "youyun_parents/compress/";
    public static final String MyAvatarDir                  = "youyun_parents/avatar/";
    public static final String VERSION_UPDATE_FILE_SAVE_PATH= "youyun_parents/update/";
    /**
     * Unlike the other folder paths this one has no trailing slash, so callers must add a
     * separator before a file name.
     */
    public static final String listImgCacheDir              = "youyun_parents/Cache";
    /**
     * This is not a folder but the contact table name that DbHelper creates and drops.
     */
    public static final String CONTACT                      = "contact";

    // 数据常量
    public static final String DB = "jyt_parent.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes DbHelper.onUpgrade drop and recreate every
     * table, so all stored rows are lost.
     */
    public static final int DB_VERSION = 1;
    public static final String APP_HISTORY_TABLE = "app_history";
    /**
     * Several tables reuse the column name "id"; a column name only has to be unique within its
     * own table.
     */
    public static final String APP_HISTORY_ID = "id";
    public static final String APP_HISTORY_OBJECT_ID = "object_id";
    public static final String APP_HISTORY_TYPE = "type";
    public static final String APP_HISTORY_DATE = "date";
    public static final String APP_HISTORY_CONTENT = "content";


    // 聊天记录表
    public static final String CHAT_HISTORY_TABLE = "chat_history";
    public static final String CHAT_HISTORY_ID = "id";
    public static final String CHAT_HISTORY_MMS_ID = "mms_id";
    public static final String CHAT_HISTORY_BELONG_ID = "belong_id";
    public static final String CHAT_HISTORY_CHAT_OBJECT_ID = "chat_object_id";
    public static final String CHAT_HISTORY_MSG_TYPE = "msgtype";
    /**
     * Created by DbHelper as an integer not null column, so every chat row needs a status code.
     */
    public static final String CHAT_HISTORY_MSG_STATUS = "status";
    public static final String CHAT_HISTORY_MSG_CONTENT = "content";
    public static final String CHAT_HISTORY_MSG_TIME = "msgtime";
    public static final String CHAT_HISTORY_FROM_NAME= "from_name";
    public static final String CHAT_HISTORY_FROM_MEMBER_GUID = "from_member_guid";
    public static final String CHAT_HISTORY_FROM_HEAD_URL = "from_head_url";
    public static final String CHAT_HISTORY_FILE_PATH = "filepath";
    public static final String CHAT_HISTORY_OBJECT_NAME = "object_name";
    public static final String CHAT_HISTORY_OBJECT_IMID = "object_imid";
    public static final String CHAT_HISTORY_LOGIN_PHONE_NO = "login_phone_no";
    public static final String CHAT_HISTORY_OBJECT_PHOTO= "object_photo";
    /**
     * Both flags become "bit not null" columns, so every chat row must supply them.
     */
    public static final String CHAT_HISTORY_IS_SEND = "issend";
    public static final String CHAT_HISTORY_IS_GROUP = "isgroup";


    /**
     * Table and column names for the message_push table; MESSAGE_BELONG_ID has no PUSH_ prefix but
     * is one of this table's columns.
     */
    public static final String MESSAGE_PUSH_TABLE = "message_push";
    public static final String MESSAGE_PUSH_ID = "id";
    public static final String MESSAGE_PUSH_TYPE = "type";
    public static final String MESSAGE_PUSH_GROUP_ID = "group_id";
    public static final String MESSAGE_BELONG_ID = "belong_id";
    public static final String MESSAGE_PUSH_TO_MEMBER_GUID = "to_member_guid";
    public static final String MESSAGE_PUSH_FROM_MEMBER_GUID = "from_member_guid";
    public static final String MESSAGE_PUSH_FROM_NAME = "from_name";
    public static final String MESSAGE_PUSH_IMID = "imid";
    public static final String MESSAGE_PUSH_RECEIVE_TIME = "receive_time";
    /**
     * The recent-chat table is separate from chat_history even though several column names repeat,
     * so a write to one never updates the other.
     */
    public static final String CHAT_HISTORY_CUR_TABLE = "chat_cur_history";
    public static final String CHAT_HISTORY_CUR_ID = "id";
    public static final String CHAT_HISTORY_CUR_BELONG_ID = "belong_id";
    public static final String CHAT_HISTORY_CUR_CHAT_OBJECT_ID = "chat_object_id";
    public static final String CHAT_HISTORY_CUR_MSG_TYPE = "msgtype";
    public static final String CHAT_HISTORY_CUR_MSG_CONTENT = "content";
    public static final String CHAT_HISTORY_CUR_PHOTO = "photo";
    public static final String CHAT_HISTORY_CUR_TITLE = "title";
    public static final String CHAT_HISTORY_CUR_COUNT = "count";
    public static final String CHAT_HISTORY_CUR_MSG_TIME = "msgtime";

    public static final String NOTICE_HISTORY = "notice_history";
    /**
     * DbHelper writes this table's key column literally as "id" instead of using this constant;
     * SQLite matches column names without regard to case, so "ID" still refers to it.
     */
    public static final String NOTICE_ID = "ID";
    public static final String NOTICE_PHOTO = "photo";
    public static final String NOTICE_TYPE = "type";
    public static final String NOTICE_TITLE = "title";
    public static final String NOTICE_DATE = "date";
    public static final String NOTICE_COUNT = "count";
    public static final String NOTICE_USER = "username";



    /**
     * Two distinct notice type codes, 1 and 2.
     */
    public static final int NOTICE_FLAT = 1;
    public static final int NOTICE_SCHOOL = 2;


        // 联系人
        public static String CONTACT_ID = "contact_id";
        /**
         * These contact column names are not final; DbHelper reads them when it builds the contact
         * table, so reassigning one before the table is created changes the schema.
         */
        public static String NAME = "Name";
        public static String TEL = "Tel";
        public static String IMID = "IMID";
        public static String POST = "Post";
        public static String RELATIONSHIP = "Relationship";
        public static String PHOTO = "Photo";
        public static String TYPE = "Type";


    /**
     * Send status codes run from 1 to 5 and are all distinct.
     */
    public static final int STATUS_SEND_SUCCESS = 1;
    public static final int STATUS_SEND_FAIL = 2;
    public static final int STATUS_SEND_RECEIVERED = 3;
    public static final int STATUS_SEND_UNRECEIVERED = 4;
    public static final int STATUS_SEND_START = 5;

    // 消息种类
    public static final int SINGLE_CHAT = 0;
    /**
     * MESSAGE_PUSH_NEW_MESSAGE is 10, the same value as CHOOSE_CHILD, so code that receives both
     * kinds of value cannot tell them apart.
     */
    public static final int MESSAGE_PUSH_NEW_MESSAGE = 10;

     // 个人聊天类型
    public static final int PERSON_TYPE = 1;

    public static final String SETTINGS_MESSAGE_WARN = "settings_message_warn";

    //系统级别操作
    public static final int REQUESTCODE_TAKE_CAMERA = 1;//拍照修改个人信息
    /**
     * These values, 1 and 2, equal REQUESTCODE_UPLOADAVATAR_CAMERA and
     * REQUESTCODE_UPLOADAVATAR_LOCATION, so a result handler cannot tell the two pairs apart by
     * request code alone.
     */
    public static final int REQUESTCODE_TAKE_LOCAL = 2;//本地图片修改个人信息
    public static final String PACKAGENAME = "com.lanmelio.jyt_parent.activity";//包名
    //服务器请求通信
    public static final String HTTP = "http://203.0.113.10:9999";
    /**
     * HTTP_API is HTTP plus "/api/", and NetRequestConstant appends controller paths to it. The
     * host and port also appear in HTTP, HTTP_IP and PORT, so moving the server means updating all
     * four.
     */
    public static final String HTTP_API = "http://203.0.113.10:9999/api/";

    // 服务器公网IP地址
    public static final String HTTP_IP = "203.0.113.10";
    // 服务器端口号
    public static final int PORT = 9999;
   //设置修改头像常量
    public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;//拍照
    public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;//本地照片
    /**
     * Crop is 3 and so does not clash with the camera and local-photo codes, 1 and 2.
     */
    public static final int REQUESTCODE_UPLOADAVATAR_CROP = 3;//裁剪

    /**
     * Message content types are 0 to 4; text is 0, the same value as SINGLE_CHAT.
     */
    public static final int MMS_TYPE_TEXT= 0;
    public static final int MMS_TYPE_THUMBNAIL= 1;
    public static final int MMS_TYPE_BIG_IMG= 2;
    public static final int MMS_TYPE_VOICE= 3;
    public static final int MMS_TYPE_FILE= 4;


    public static final int REFRESH = 6;
    /**
     * A mutable global flag that starts false; any code can set it, and every reader sees the
     * change.
     */
    public static boolean IS_CHATACTIVITY_WIDNDOW = false;
    //选择孩子
    public static final int CHOOSE_CHILD = 10;
    /**
     * Selection request codes follow CHOOSE_CHILD (10) as 11 and 12.
     */
    public static final int CHOOSE_RANGE = 11;
    public static final int CHOOSE_CLZSS = 12;
    // 　分页大小
    public static final int PAGE_SIZE = 10;
}
