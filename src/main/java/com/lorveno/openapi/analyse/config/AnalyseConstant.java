/*
 * Defines the string values used as analytics event types. They cover SDK initialisation, app open
 * and activation, crashes, and four game events: role creation, entering the game, levelling up
 * and role login.
 */
package com.lorveno.openapi.analyse.config;

public class AnalyseConstant {

    public static final String DTYPE_SDK_INIT = "sdkinit";              //SDK

    public static final String DTYPE_OPEN_APP = "openapp";              // APP

    public static final String DTYPE_ACTIVATE_APP = "activation";      // APP

    public static final String DTYPE_CRASH = "crash";                  //crash

    public static final String DTYPE_CREATE_ROLE = "rolecreate";    //游戏

    public static final String DTYPE_ENTER_GAME = "entergame";     //游戏

    public static final String DTYPE_LEVEL_UP = "levelup";        //游戏

    public static final String DTYPE_ROLE_LOGIN = "rolelogin";    //游戏
}
