/*
 * Endpoint URLs, each built when the class loads by appending a "Controller/Action" path to
 * Constant.HTTP_API. For example, GetLogin is HTTP_API followed by "User/GetLogin". Changing the
 * host or the "/api/" prefix in Constant therefore moves every endpoint together, while each path
 * suffix is fixed here.
 */
package com.lanmelio.jyt_parent.constant;

public class NetRequestConstant {

    /**
     * Login, login by code, fetching a code and changing the password all go through the User
     * controller.
     */
    public static final String GetLogin=Constant.HTTP_API+"User/GetLogin";
    public static final String GetLoginByCode=Constant.HTTP_API+"User/GetLoginByCode";
    public static final String GetCode=Constant.HTTP_API+"User/GetCode";
    public static final String GetChangePassword=Constant.HTTP_API+"User/GetChangePassword";

    public static final String GetContactTeacher=Constant.HTTP_API+"Contact/GetContactTeacher";
    public static final String GetContactParent=Constant.HTTP_API+"Contact/GetContactParent";
    /**
     * Grouped with the contact endpoints but served by the Clzss controller; the capitalised name
     * marks no difference in how the URL is built.
     */
    public static final String GETSTUDENTSBYCLASSID=Constant.HTTP_API+"Clzss/GetStudentsByClassID";
    public static final String GETCONTACTBYIMID=Constant.HTTP_API+"Contact/GetContactByIMID";

    //公告
    public static final String GetNoticeList=Constant.HTTP_API+"Notice/GetNoticeList";
    /**
     * Notice list and notice detail are two actions on the same Notice controller.
     */
    public static final String GetNoticeDetail=Constant.HTTP_API+"Notice/GetNoticeDetail";


    //专家
    public static final String GetExpertList=Constant.HTTP_API+"Expert/GetExpertList";
    public static final String GetExpertDetail=Constant.HTTP_API+"Expert/GetExpertDetail";

    //获取考勤
    public static final String GetSchoolAttendanceByClzssID=Constant.HTTP_API+"SchoolAttendance/GetSchoolAttendanceByClzssID";
    /**
     * Attendance can be fetched by class or by student through the same controller.
     */
    public static final String GetSchoolAttendanceByStudentID=Constant.HTTP_API+"SchoolAttendance/GetSchoolAttendanceByStudentID";

    //获取班级
    public static final String GetClzssByTeacher=Constant.HTTP_API+"Clzss/GetClzssByTeacher";

    // 添加建议
    public static final String POSTADDSUGGEST=Constant.HTTP_API+"Suggest/PostAddSuggest";
    // 创建成长相册
    public static final String POSTCREATEGROWALBUM=Constant.HTTP_API+"GrowAlbum/PostCreateGrowAlbum";

    /**
     * Holds the same URL as POSTCREATEGROWALBUM, so either name reaches the same endpoint.
     */
    public static final String PostCreateGrowAlbum=Constant.HTTP_API+"GrowAlbum/PostCreateGrowAlbum";
    //获取成长相册
    public static final String GetGrowAlbumTeacherList=Constant.HTTP_API+"GrowAlbum/GetGrowAlbumTeacherList";
    /**
     * Teacher and parent album lists are separate server actions, so callers must choose one by
     * role.
     */
    public static final String GetGrowAlbumParentList=Constant.HTTP_API+"GrowAlbum/GetGrowAlbumParentList";
    //成长相册获取图片
    public static final String GetGrowPhotoList=Constant.HTTP_API+"GrowAlbum/GetGrowPhotoList";
   //获取视频列表
    public static final String GetVideoList=Constant.HTTP_API+"VideoManager/GetVideoList";

    //获取accessToken
    public static final String GetAccessToken=Constant.HTTP_API+"VideoManager/GetAccessToken";
    //获取学校相册列表
    public static final String GetSchoolAlbumList=Constant.HTTP_API+"SchoolAlbum/GetSchoolAlbumList";
    //获取学校相册图片
    public static final String GetSchoolPhotoList=Constant.HTTP_API+"SchoolAlbum/GetSchoolPhotoList";


    //删除成长相册
    public static final String GetDeleteGrowAlbum=Constant.HTTP_API+"GrowAlbum/GetDeleteGrowAlbum";
    //删除学校相册图片
    public static final String GetDeleteSchoolPhotoList=Constant.HTTP_API+"SchoolAlbum/GetDeleteSchoolPhotoList";


    //课程表
    public static final String GetCourse=Constant.HTTP_API+"Course/GetCourse";
    //食谱
    public static final String GetCookBook=Constant.HTTP_API+"CookBook/GetCookBook";
    //创建学校相册
    public static final String PostCreateSchoolAlbum=Constant.HTTP_API+"SchoolAlbum/PostCreateSchoolAlbum";
    //上传学校相册图片
    public static final String PostUploadSchoolPhoto=Constant.HTTP_API+"SchoolAlbum/PostUploadSchoolPhoto";



}
