/*
 * Holds app-wide settings in one lazily created instance. init reads the channel id from manifest
 * meta-data and sets the debug, test and log flags and an IMSI override from a private debug file.
 * It then starts a Firebase Remote Config fetch, stores a generated install id, refreshes the
 * advertising id and applies the app language. Outside debug and test modes, the fetch callback
 * parses the server_list value and pushes its URLs into BaseUrl. getTerminal and getUniqueInfo
 * gather device identifiers, and getRemoteNotice reads a remote value. init must run first,
 * because the channel id, the IMSI override and the remote config object are only set there.
 */
package com.evmeria.raymanga.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.BaseUrl;
import com.evmeria.raymanga.api.model.Terminal;
import com.evmeria.raymanga.api.model.UniqueInfo;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.AndroidUtils;
import com.evmeria.raymanga.utils.CryptUtils;
import com.evmeria.raymanga.utils.DeviceUtils;
import com.evmeria.raymanga.utils.FileUtils;
import com.evmeria.raymanga.utils.JsonUtil;
import com.evmeria.raymanga.utils.LanguageType;
import com.evmeria.raymanga.utils.LanguageUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;

import java.io.File;
import java.util.UUID;

public class Config
{
    //region 常量
    public static final String TAG = "Config";
    /**
     * Name of the optional file in the app's private files directory whose text switches the
     * debug, test and log flags in init.
     */
    private static final String DEBUG_FILE_NAME = "hjdebug.txt";

    /** 远程配置-服务器列表的key */
    private static final String REMOTE_SERVER_KEY = "server_list";
    /** 远程配置-公告的key */
    private static final String REMOTE_NOTICE = "remote_notice";
    //endregion

    //region 字段
    private FirebaseRemoteConfig mRemoteConfig;//远程配置

    private boolean m_IsTest ;//true:外部测试环境;false:正式环境
    private boolean m_IsDebug ;//true:内部测试环境;false:正式环境
    private boolean m_ShowLog ;//是否打印日志

    private String mChannelId;
    /**
     * IMSI sent by getTerminal: the device value by default, replaced in init by a fixed value in
     * debug or test mode, or by the text after mcc: in the debug file.
     */
    private String mFakeImsi;
    private boolean m_FakeMcc;//是否伪造mcc
    //endregion

    //region 单例实现
    private static Config m_Instance = null;
    /**
     * Creates the instance on the first call and returns that same one afterwards; the constructor
     * starts every flag as false.
     */
    public static Config getInstance()
    {
        if (m_Instance == null)
        {
            m_Instance = new Config();
        }
        return m_Instance;
    }

    private Config()
    {
        m_IsTest = false;
        m_IsDebug = false;
        m_ShowLog = false;

        m_FakeMcc = false;
    }
    //endregion

    /**
     * 初始化
     */
    public boolean init(Context context)
    {
        try
        {
            mChannelId = getChannelId(context);

            //获取imsi，判断是否debug环境，是就设置为51000000000
            mFakeImsi = DeviceUtils.getIMSI();

            //读取私有目录下的debug文件，根据其中的内容设置调试开关
            String fullPath = FileUtils.getPrivateFileDirPath(context) + File.separator + DEBUG_FILE_NAME;
            // Each flag turns on if its letter appears anywhere in the file text, including inside
            // the mcc: value, so a file containing dtl enables debug, test and log at once. The
            // mcc: check comes last, so it replaces the fixed debug or test IMSI.
            if (FileUtils.checkFileExists(fullPath))
            {
                byte[] info = FileUtils.readFileFromSdcard(fullPath);
                if (info != null && info.length > 0)
                {
                    String strInfo = new String(info);
                    if (strInfo.contains("d"))
                    {
                        m_IsDebug = true;
                    }
                    if (strInfo.contains("t"))
                    {
                        m_IsTest = true;
                    }
                    if(strInfo.contains("l"))
                    {
                        m_ShowLog = true;
                    }
                    if (IsDebug() || IsTest() || m_FakeMcc)
                    {
                        mFakeImsi = "51000000000";
                    }
                    if(strInfo.contains("mcc:"))
                    {
                        // Takes everything after the first mcc: up to the end of the file, so a
                        // file reading dmcc:46001 turns debug on and gives 46001. Trailing
                        // characters such as a newline stay in the value.
                        mFakeImsi = strInfo.substring(strInfo.indexOf("mcc:") + "mcc:".length());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // A failure while reading the file keeps whichever flags were already set and lets the
            // rest of init continue.
            Log.e(TAG, "show debug info fail, " + ex.getMessage());
        }

        //获取远程配置并激活
        fetchRemoteConfig();

        //设置unique_id
        if (StringUtils.isNullOrEmpty(SPrefsUtils.getIUID()))
        {
            // A random UUID is stored only when none is saved yet, so the id stays the same across
            // later init calls as long as SPrefsUtils keeps it.
            SPrefsUtils.setIUID(UUID.randomUUID().toString());
        }

        //获取open_udid
        DeviceUtils.setOUid(context);

        //获取广告id
        DeviceUtils.getAdvertisingId(context, id ->
        {
            // The advertising id arrives through a callback. A null or empty result leaves the
            // stored id unchanged, and a new id is written only when it differs from the stored
            // one.
            if (!StringUtils.isNullOrEmpty(id))
            {
                //广告id不为空，则判断和原广告id是否一样。不一样就更新sp
                if (!SPrefsUtils.getAdId().equals(id))
                {
                    SPrefsUtils.setAdId(id);
                }
            }
        });

        //如果语言是默认的，则改为，操作系统的语言
        if (SPrefsUtils.getLanguageId() == LanguageType.DEFAULT.getLanguageId() && LanguageUtils.getLocaleLanguageType() != null)
        {
            // Replaces the default language setting with the system language, so later launches
            // keep that choice; the changeAppLanguage call below applies whichever id is stored.
            SPrefsUtils.setLanguageId(LanguageUtils.getLocaleLanguageType().getLanguageId());
        }

        //改变app语言
        LanguageUtils.changeAppLanguage(context, SPrefsUtils.getLanguageId());

        // true is the only value this method returns; errors in the debug-file step are logged
        // rather than reported.
        return true;
    }

    /**
     * 获取远程配置
     */
    private void fetchRemoteConfig()
    {
        // This runs after init has read the debug file, because both developer mode here and the
        // server-list skip in the callback depend on m_IsDebug and m_IsTest.
        try
        {
            mRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled((m_IsDebug || m_IsTest) ? true : false)
                    .build();

            mRemoteConfig.setConfigSettings(configSettings);

            // The get calls return these defaults from R.xml.default_config until a fetch has been
            // activated.
            mRemoteConfig.setDefaults(R.xml.default_config);

            // Cache expiration in seconds: 60 * 60 = 3600, so a fetch within an hour of the last
            // one may be served from the cache.
            long cacheExpirationLongTime = 60 * 60;

            mRemoteConfig.fetch(cacheExpirationLongTime).addOnCompleteListener(new OnCompleteListener<Void>()
            {
                @Override
                public void onComplete(@NonNull Task<Void> task)
                {
                    if (task.isSuccessful())
                    {
                        // Activation makes the fetched values visible to getString; a failed fetch
                        // keeps the defaults or the values activated earlier.
                        mRemoteConfig.activateFetched();
                        if (m_IsDebug || m_IsTest || m_ShowLog)
                        {
                            // An empty prefix matches every key, so every value gets logged.
                            for (String key : mRemoteConfig.getKeysByPrefix(""))
                            {
                                Logger.d(TAG, "config " + key + ":" + mRemoteConfig.getValue(key).asString());
                            }
                            Logger.d(TAG, "remote config end");
                        }


                        //形式：server_list="{"api":["http://203.0.113.1:2222","http://203.0.113.1:3333"]，"forum":["http://203.0.113.1:2222","http://203.0.113.1:3333"], "img":["http://203.0.113.1:2222","http://203.0.113.1:3333"]}"
                        //m_IsDebug和m_IsTest均为false时，从remote_config中获取服务器列表
                        //类型：1-api，2-forum，3-img

                        if (m_IsDebug || m_IsTest);
                        else
                        {
                            // This branch runs only when neither debug nor test is on, so in those
                            // modes the remote server list is never applied.
                            String strServer = getRemoteConfigString(REMOTE_SERVER_KEY);
                            if (!StringUtils.isNullOrEmpty(strServer))
                            {
                                try
                                {
                                RemoteServerConfig serverConfig = JsonUtil.parseObject(strServer, RemoteServerConfig.class);
                                if (serverConfig == null)
                                {
                                    return;
                                }
                                if (serverConfig.getApi() != null && serverConfig.getApi().size() > 0)
                                {
                                    // The lists are walked from last entry to first, so an api
                                    // list [A, B] calls addServerAndResetIndex(1, B) and then
                                    // addServerAndResetIndex(1, A).
                                    for (int i = serverConfig.getApi().size() - 1; i >= 0; i--)
                                    {
                                        BaseUrl.getInstance().addServerAndResetIndex(1, serverConfig.getApi().get(i));
                                    }
                                }
                                if (serverConfig.getForum() != null && serverConfig.getForum().size() > 0)
                                {
                                    for (int i = serverConfig.getForum().size() - 1; i >= 0; i--)
                                    {
                                        BaseUrl.getInstance().addServerAndResetIndex(2, serverConfig.getForum().get(i));
                                    }
                                }
                                if (serverConfig.getImg() != null && serverConfig.getImg().size() > 0)
                                {
                                    for (int i = serverConfig.getImg().size() - 1; i >= 0; i--)
                                    {
                                        BaseUrl.getInstance().addServerAndResetIndex(3, serverConfig.getImg().get(i));
                                    }
                                }
                                }
                                catch (Exception ex)
                                {
                                    Log.e(TAG, "parse server list fail, " + ex.getMessage());
                                }
                            }
                        }
                    }
                }
            });
        }
        catch (Exception ex)
        {
            Log.e(TAG, "show remote config fail, " + ex.getMessage());
        }
    }

    public boolean IsDebug()
    {
        return m_IsDebug;
    }

    public boolean IsTest()
    {
        return m_IsTest;
    }

    public boolean IsShowLog()
    {
        return m_ShowLog;
    }

    /**
     * mRemoteConfig is assigned only in fetchRemoteConfig, so this needs init to have run.
     */
    private String getRemoteConfigString(String key)
    {
        return mRemoteConfig.getString(key);
    }

    private long getRemoteConfigLong(String key)
    {
        return mRemoteConfig.getLong(key);
    }

    /**
     * 获取通信终端信息
     */
    public Terminal getTerminal()
    {
        Terminal terminal = new Terminal();
        // mChannelId and mFakeImsi come from init and are null before it runs.
        terminal.setChannelid(mChannelId);
        terminal.setVc(AndroidUtils.getVersionCode(App.getInstance()));
        terminal.setHstype(DeviceUtils.getSystemModel());
        terminal.setAndroid(DeviceUtils.getAndroidAPI());
        terminal.setImei(DeviceUtils.getIMEI());
        // Uses the possibly overridden IMSI, while the hash and bitmask below use the device IMSI
        // from DeviceUtils.
        terminal.setImsi(mFakeImsi);
        terminal.setMac(DeviceUtils.getMacAddress());
        // Hashes the six identifiers joined in a fixed order. A null part joins as the text null,
        // and changing the order or any source changes the result.
        terminal.setCd(CryptUtils.encryptSHA(DeviceUtils.getIMEI()
                + DeviceUtils.getIMSI()
                + SPrefsUtils.getAdId()
                + DeviceUtils.getOUid(App.getInstance())
                + DeviceUtils.getSerial()
                + SPrefsUtils.getIUID()
        ));
        // Packs one bit per identifier, set when that identifier is non-empty, from IMEI at bit 5
        // down to the install id at bit 0. With IMEI and IMSI empty and the rest present the value
        // is 0b001111 = 15; with all six present it is 63.
        terminal.setCy((StringUtils.isNullOrEmpty(DeviceUtils.getIMEI()) ? 0 : 1) << 5
                | (StringUtils.isNullOrEmpty(DeviceUtils.getIMSI()) ? 0 : 1) << 4
                | (StringUtils.isNullOrEmpty(SPrefsUtils.getAdId()) ? 0 : 1) << 3
                | (StringUtils.isNullOrEmpty(DeviceUtils.getOUid(App.getInstance())) ? 0 : 1) << 2
                | (StringUtils.isNullOrEmpty(DeviceUtils.getSerial()) ? 0 : 1) << 1
                | (StringUtils.isNullOrEmpty(SPrefsUtils.getIUID()) ? 0 : 1)
        );
        terminal.setLang(SPrefsUtils.getLanguageId());

        return terminal;
    }

    private String getChannelId(Context context)
    {
        String channelId = "";
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If any step throws, the empty starting value is returned; if the meta-data has no
            // CHANNEL_ID, getString gives null instead.
            channelId = appInfo.metaData.getString("CHANNEL_ID");
            Logger.d(TAG, channelId);
        }
        catch (Exception ex)
        {
            Logger.e(TAG, ex);
        }

        return channelId;
    }

    /**
     * 获取唯一标志信息
     */
    public UniqueInfo getUniqueInfo(Context context)
    {
        // Fills the same six identifiers that getTerminal hashes, each separately. It uses the
        // device IMSI rather than the override, and the given context for the open id.
        UniqueInfo info = new UniqueInfo();
        info.setImei(DeviceUtils.getIMEI());
        info.setImsi(DeviceUtils.getIMSI());
        info.setAd(SPrefsUtils.getAdId());
        info.setOuid(DeviceUtils.getOUid(context));
        info.setSerial(DeviceUtils.getSerial());
        info.setIuid(SPrefsUtils.getIUID());

        return info;
    }

    /**
     * 获取远程公告
     * @return 公告
     */
    public String getRemoteNotice()
    {
        return getRemoteConfigString(REMOTE_NOTICE);
    }
}
