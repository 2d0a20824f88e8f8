/*
 * Adapts a native playback engine to the android.media.MediaPlayer API, adding its own listener
 * sets, video view binding, session metrics and Google Cast redirection. prepareAsync marks the
 * player PREOPENING and runs preparePlayer on a PrepareThread. Its message 11001 makes the
 * main-looper EventHandler build the surface player, wait for the surface through
 * SurfaceWaitThread when needed, and then call openPlayer. Native events arrive through
 * postEventFromNative as messages, which EventHandler turns into state changes, report values and
 * listener calls. While a Cast session is connected, playback, seek and track calls go to the
 * remote client instead of the native player.
 */
package com.drataza.lvmediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaCrypto;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Choreographer;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.drataza.LVLibraryLoader;
import com.drataza.LVPlatformAnalyzer;
import com.drataza.LVSurfaceView;
import com.drataza.LVSurfaceViewOpenGL;
import com.drataza.LVSystemInfo;
import com.drataza.LVSystemInfoRetriever;
import com.drataza.LVUtils;
import com.drataza.Logger;
import com.drataza.deviceadaptation.LVDeviceAdaptation;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the MediaPlayer playback methods so they reach native or Cast calls instead; the
 * superclass itself is only called for setVolume and finalize.
 */
public class LVMediaPlayer extends android.media.MediaPlayer {

	/** Unspecified media player error. */
	public static final int MEDIA_ERROR_UNKNOWN = 1;

	/** The container of the stream is not valid for progressive playback. */
	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
	/** Media server died. */
	public static final int MEDIA_ERROR_SERVER_DIED = 100;
	/** Standard definition has been activated. */
    public static final int MEDIA_ERROR_SD_ACTIVATED = 300;
	/** No supported alternate. */
	public static final int MEDIA_ERROR_NO_ATERNATE_SUPPORTED = 1009;
	
	/** Bad URL. */
	public static final int MEDIA_ERROR_NETWORK_BAD_URL = 4004;
	/** HTTP 401 unauthorized. */
	public static final int MEDIA_ERROR_NETWORK_HTTP_UNAUTHORIZED = 4005;
	/** HTTP 403 forbidden. */
	public static final int MEDIA_ERROR_NETWORK_HTTP_FORBIDDEN = 4006;
	/** HTTP 408 request timeout. */
	public static final int MEDIA_ERROR_NETWORK_HTTP_REQUEST_TIMEOUT = 4007;
	/** HTTP 409 conflict. */
	public static final int MEDIA_ERROR_NETWORK_HTTP_CONFLICT = 4008;
	/** HTTP 410 gone. */
	public static final int MEDIA_ERROR_NETWORK_HTTP_GONE = 4009;
	/** HTTP 500 internal server error. */
	public static final int M4ERR_VPSIL_HTTP_INTERNAL_SERVER_ERROR = 4010;
	/** HTTP 501 not implemented. */
	public static final int M4ERR_VPSIL_HTTP_NOT_IMPLEMENTED = 4011;
	/** HTTP 502 bad gateway. */
	public static final int M4ERR_VPSIL_HTTP_BAD_GATEWAY = 4012;
	/** HTTP 503 service unavailable. */
	public static final int MEDIA_ERROR_NETWORK_HTTP_SERVICE_UNAVAILABLE = 4013;
	/** HTTP 504 gateway timeout. */
	public static final int M4ERR_VPSIL_HTTP_GATEWAY_TIMEOUT = 4014;
	/** HTTP 505 version not supported. */
	public static final int M4ERR_VPSIL_HTTP_VERSION_NOT_SUPPORTED = 4015;
	/**  A DRM error occurred. */
    public static final int MEDIA_ERROR_DRM = 3100;
    /**  DRM not supported on this device. */
    public static final int MEDIA_ERROR_DRM_NOT_SUPPORTED = 3101;
    /**  DRM failure. */
    public static final int MEDIA_ERROR_DRM_FAIL = 3102;

	/** Unspecified media player info. */
	public static final int MEDIA_INFO_UNKNOWN = 1;

	/** Bad interleaving. */
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
	/** The media is not seekable. */
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
	/** Metadata have been updated. */
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    /** The video track is lagging behind. */
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	/**  Data line network is up. */
    public static final int MEDIA_INFO_NETWORK_UP = 4003;
	/**  Detection of no file to download. */
    public static final int MEDIA_INFO_NETWORK_NO_FILE = 4002;
	/**  Data line network is down. */
    public static final int MEDIA_INFO_NETWORK_DOWN = 4001;
	/**  Network event. */
    public static final int MEDIA_INFO_NETWORK = 4000;
    /**  Current bitrate update. */
    public static final int MEDIA_INFO_CURRENT_BITRATE = 1001;
    /** Alternate playlist has changed. */
    public static final int MEDIA_INFO_ALTERNATE_CHANGE = 1002;
    /** Event playlist start. */
    public static final int MEDIA_INFO_EVENT_PLAYLIST_START = 1004;
    /** Event playlist stop. */
    public static final int MEDIA_INFO_EVENT_PLAYLIST_STOP = 1005;
    /** Duration has changed. */
    public static final int MEDIA_INFO_DURATION_CHANGED = 1006;
    /** New id3 metadata is available. */
    public static final int MEDIA_INFO_NEW_METADATA_ID3 = 1007;
    
    /** A subtitle has started. 
     * <br> MediaPlayer.OnInfoListener reports "arg1" = [Subtitle ID].
     */
    public static final int MEDIA_INFO_SUBTITLE_BEGIN = 2100;
    /**
     * A subtitle has ended.
     * <p> MediaPlayer.OnInfoListener reports "arg1" = [Subtitle ID].
     */
    public static final int MEDIA_INFO_SUBTITLE_END = 2200;

	/** HTTP streaming event. */
    public static final int MEDIA_INFO_HTTP_STREAMING = 1000;
    /** HD decoding is not supported. */
    public static final int MEDIA_INFO_HD_DECODING_NOT_SUPPORTED = 1008;
    
    /** AES keys are not valid. */
    public static final int MEDIA_INFO_AES_KEYS_NOT_VALID = 1011;

	/**  Subtitle event. */
    public static final int MEDIA_INFO_SUBTITLE = 2000;

    /**  No subtitle. */
    public static final int MEDIA_INFO_NO_SUBTITLE = 2002;

    /**  New subtitle track. */
    public static final int MEDIA_INFO_NEW_SUBTITLE_TRACK = 2003;

    /**  New subtitle. */
    public static final int MEDIA_INFO_NEW_SUBTITLE = 2001;

    /**  Video experience hd. */
    public static final int MEDIA_INFO_VIDEOEXPERIENCEHD = 7000;
    /**  Video experience hd enabled. */
    public static final int MEDIA_INFO_VIDEOEXPERIENCEHD_ENABLE = 7001;
    /**  Video experience hd disabled. */
    public static final int MEDIA_INFO_VIDEOEXPERIENCEHD_DISABLE = 7002;
    /**  DRM. */
    public static final int MEDIA_INFO_DRM = 3000;
    /**  DRM rights acquisition begin. */
    public static final int MEDIA_INFO_DRM_RIGHTS_ACQUISITION_BEGIN = 3001;
    /**  DRM rights acquisition end. */
    public static final int MEDIA_INFO_DRM_RIGHTS_ACQUISITION_END = 3002;
    /** Benchmark. */
    public static final int MEDIA_INFO_BENCHMARK = 6000;
    /** Benchmark started. */
    public static final int MEDIA_INFO_BENCHMARK_STARTED = 6001;
    /** Benchmark done. */
    public static final int MEDIA_INFO_BENCHMARK_DONE = 6002;
    /** Benchmark failed. */
    public static final int MEDIA_INFO_BENCHMARK_FAIL = 6003;
    /**  Generic message. */
    public static final int MEDIA_INFO_GENERIC = 8000;
    /** Hacking detected. */
    public static final int MEDIA_INFO_GENERIC_HACKING_DETECTED = 8001;
    /** Player was in an illegal state. */
    public static final int MEDIA_ERROR_ILLEGAL_STATE = 8002;
    /**  First frame displayed. */
    public static final int MEDIA_INFO_FIRST_FRAME_DISPLAYED = 8003;
    /** Scrubbing is now available. */
    public static final int MEDIA_INFO_SCRUBBING_AVAILABLE = 8004;
    /** Content insertion. */
    public static final int MEDIA_INFO_CONTENT_INSERTION = 10000;
    /** Primary Content stream is started. */
    public static final int MEDIA_INFO_PRIMARY_CONTENT_STARTED = 10001;
    /** Secondary Content stream is started. */
    public static final int MEDIA_INFO_SECONDARY_CONTENT_STARTED = 10002;
    /** Secondary Content stream is finished. */
    public static final int MEDIA_INFO_SECONDARY_CONTENT_FINISHED = 10003;
    /** Live seek is enabled, the event reports the update of the playlist. */
    public static final int MEDIA_INFO_LIVE_SEEKING_UPDATE_PLAYLIST = 1010;
    /** VAST. */
    public static final int MEDIA_INFO_VAST = 11000;
    /** VAST advertisement. */
    public static final int MEDIA_INFO_VAST_ADVERTISEMENT = 11001;
    /** VAST not advertisement. */
    public static final int MEDIA_INFO_VAST_NOT_ADVERTISEMENT = 11002;
    
    /**
     * Video experience OFF. No specific processing.
     */
	public static final int VIDEO_EXPERIENCE_OFF = 0;
	/**
     * Video experience HD.
     */
	public static final int VIDEO_EXPERIENCE_HD = 1;
	/**
     * Side by side video experience.
     */
	public static final int VIDEO_EXPERIENCE_SIDE_BY_SIDE = 2;
	
	//Display modes
	/** Fits the video in the view. */
	public static final int DISPLAY_MODE_FIT = 0;
	/** Video is stretched to the view size. */
	public static final int DISPLAY_MODE_STRETCH = 1;
	/** Video is cropped to the view size. */
	public static final int DISPLAY_MODE_CROP = 2;
		
	// SSL certificate files type
	public static final int CERTIFICATE_TYPE_PEM = 0;
	/**
	 * Certificate file types for the format arguments of setSSLCACert and setSSLClientCert, which
	 * pass them to native code unchanged.
	 */
	public static final int CERTIFICATE_TYPE_DER = 1;
	public static final int CERTIFICATE_TYPE_ENG = 2;

    /**
     * Masks handed to the static native SqNfMPGDFGDHDZARDDEOUA12301s: flagShowPlayerInfo decides
     * the initial overlay state in the constructor and in reset, and flagSkipHeightLimit decides
     * in configureBitrateLimits whether a maximum playable height is set.
     */
    private static int flagDefault = 1;
    private static int flagSkipHeightLimit = 2;
    private static int flagShowPlayerInfo = 3;

    /**
     * Codec type values returned by getCodecsType and accepted by the CodecType custom mode;
     * setCustomMode takes only 0 to 7, so CODECS_TYPE_UNKNOWN can never be forced.
     */
    public static final int CODECS_TYPE_UNKNOWN = -1; // unknown codec, or error
	public static final int CODECS_TYPE_DEFAULT = 0;
	public static final int CODECS_TYPE_HW_MC_TU = 1;
	public static final int CODECS_TYPE_HW_MC_NT = 2;
	public static final int CODECS_TYPE_HW_SF_TU = 3;
	public static final int CODECS_TYPE_HW_SF_NT = 4;
	public static final int CODECS_TYPE_SW = 5;
	public static final int CODECS_TYPE_AML = 6;
	public static final int CODECS_TYPE_HW_MC_TU_TV = 7;

	/**
	 * Last success and fail counts read from default shared preferences in release, each
	 * defaulting to -2 so they never match an unset native count of -1.
	 */
	private int failBuffer = -1;
	private int successBuffer = -1;
	/**
	 * Every constructed player that has not been released or finalized; runBenchmarkInternal
	 * refuses a user-requested benchmark while this is not empty.
	 */
	private static Vector instances = new Vector();
	/**
	 * Shared by all instances and replaced by each constructor; setVolume changes the system music
	 * stream through it.
	 */
	private static AudioManager audioManager = null;
	private LVSurfaceView surfaceView = null;
	/**
	 * View that was last bound to native rendering; attachSurfaceView disables it when another
	 * view takes over, and prepareAsync re-binds it after suspend.
	 */
	private LVSurfaceView previousSurfaceView = null;
	private LVSurfaceViewOpenGL mVideoViewOpenGL = null;
	/**
	 * SurfaceTexture taken from the view's texture view on the first texture-path attach, then
	 * handed back to later views through the reflected method instead of being fetched again.
	 */
	private Object mSurfaceTextureMediaCodec = null;
	private boolean clearVideoViewAtReset = true;
	private int mNativeWindow = 0;
	private int mNativeTexture = 0;
	private int mNativeSurface = 0;
	private int mListenerContext;
	private int mNativeContext;
	private Surface mSurface;
	private FrameObserver frameObserver = null;
	private long lastFrameTime = 0;
	/**
	 * Static values read back right after native calls: getUniqueIdentifier returns mUID and
	 * ensureLicenseLoaded treats a null mSDKVersionStatic as "license not loaded yet".
	 */
	private static String mUID = null;
	private static String licensePath = null;
	private static boolean assetsExtracted = false;
	private static String mSDKVersionStatic = null;
	private static String mSDKCustomerStatic = null;
	private static int mSDKExpirationTimeStatic = -1;
	private PowerManager.WakeLock wakeLock = null;
	private int subtitleFormat = -1;
	private LVSystemInfo systemInfo = null;
	/**
	 * Set by reset so that the next openPlayer hides the view layouts, if clearVideoViewAtReset
	 * also allows it.
	 */
	private boolean needsLayoutHide = false;
	/**
	 * Stays -1 until a first-frame or content-start info event sets it from getCodecsType; it is
	 * then passed to the view when layouts are reconfigured.
	 */
	private int surfaceLayoutMode = -1;
	private int displayMode = DISPLAY_MODE_FIT;
	/**
	 * While false, attachSurfaceView with a non-null view only stores it; preparePlayer sets it to
	 * true once the system info has been given to native code, and from then on views are bound
	 * fully. reset clears it again.
	 */
	private boolean surfaceBindingDeferred = false;
	/**
	 * Bitrates in bps, -1 while unset; the min and max setters forward only values of zero or
	 * more, and prepareAsync replays all three after a suspend.
	 */
	private int typicalBitrate = -1;
	private int maxBitrate = -1;
	private int minBitrate = -1;
	private int maxSwBitrate = -1;
	private int maxHwBitrate = -1;
	private int maxPlayableHeight = -1;
	private String mStreamURL = null;
	private String filesDirPath = null;
	private String dataSourceUrl;
	private boolean videoExperienceBenchmarkEnabled = false;
	private Context appContext = null;
	/**
	 * Preparation state: prepareAsync sets PREOPENING, openPlayer OPENING, event 1 PREPARED, event
	 * 100 CREATED. prepare() blocks while it is PREOPENING or OPENING, and each failure path falls
	 * back to CREATED so that loop can end.
	 */
	private int playerState = PlayerState.CREATED;
	/**
	 * Checked between the steps of preparePlayer and the surface wait; reset and suspend set it
	 * briefly so that a preparation still running gives up.
	 */
	private boolean released = false;

	private LVPlaybackSessionReport playbackSessionReport = null;

	/**
	 * While true, a buffering percent below 100 is not reported to the session report as new
	 * buffering. It is set at the end of preparePlayer and by seekTo, and cleared when buffering
	 * reaches 100 or on a seek completion before any HTTP streaming info was seen.
	 */
	private boolean bufferingReported = false;
	private boolean httpEventSeen = false;
	/**
	 * Handler that draws or clears on-screen subtitles; messages with what 0 carry the subtitle
	 * event in arg1 and arg2, and removeMessages(0) drops one still queued.
	 */
	private WeakEventForwarder eventForwarder = null;
	private boolean subtitlesOsdEnabled = false;
	/**
	 * Integer state constants rather than an enum, so they can be compared with == and held in int
	 * fields.
	 */
	static final class PlayerState {
		public static final int CREATED = 1;
		public static final int PREOPENING = 2;
		public static final int OPENING = 3;
		public static final int PREPARED = 4;
		public static final int PLAYING = 5;
		public static final int PAUSED = 6;
		public static final int BUFFERING = 7;
		public static final int STOPPED = 8;
		public static final int RELEASING = 9;
		private static final int[] STATE_ORDER = {
			CREATED,
			PREOPENING,
			OPENING,
			PREPARED,
			PLAYING,
			PAUSED,
			BUFFERING,
			STOPPED,
			RELEASING
		};

		public static int[] values() {
			// Returns a copy so callers cannot reorder the shared array.
			return STATE_ORDER.clone();
		}

		protected PlayerState() {
		}
	};
	private PlatformProbe platformProbe = null;
	/**
	 * Only ever reset to false in reset.
	 */
	private boolean fingerprintFlagA = false;
	private boolean fingerprintFlagB = false;
	private boolean liveSeekingEnabled = false;
	/**
	 * One holder reused for every fingerprint event; its buffer is replaced on each 2004 event and
	 * emptied on 2005, on release and on reset.
	 */
	private LVFingerprintData fingerprintData = null;
	private String codecTypeName = null;
	/**
	 * Zero turns the player info overlay off. A positive value is a time in ms: events before it
	 * do not refresh the overlay, and each refresh moves it 500 ms ahead.
	 */
	private long benchmarkStartTime = 0;
	/**
	 * Rank of the current alternate: 1 plus the number of alternates with a lower bitrate. With
	 * bitrates of 500 000, 1 000 000 and 2 000 000 and a current one of 1 000 000, it is 2, shown
	 * as "(2/3)".
	 */
	private int alternateSwitchUpCount = 0;
	private int alternateCount = 0;
	LVAlternateInfo[] alternatesInfo = null;
	/**
	 * Codec type forced through setCustomMode; preparePlayer applies it only when above zero and
	 * supported on this device, and reset puts it back to 0.
	 */
	private int codecTypeOverride = CODECS_TYPE_DEFAULT;
	private String verimatrixCompanyName = null;
	/**
	 * Enables the Java-side live seek bookkeeping below, which is done through currentState,
	 * previousState, pauseStartTime, pausedDuration and liveWindowOffset.
	 */
	private boolean apiModeForLiveSeek = false;
	/**
	 * Live-seek state, kept apart from playerState; setPlayerState always moves currentState into
	 * previousState first.
	 */
	private int previousState = PlayerState.STOPPED;
	private int currentState = PlayerState.STOPPED;
	private long pauseStartTime = 0;
	/**
	 * Total ms spent paused or buffering since playback started; subtracted from liveWindowOffset
	 * in getCurrentPosition.
	 */
	private int pausedDuration = 0;
	/**
	 * Distance in ms from the start of the live seek window to the position when playback started
	 * or the window was last refreshed.
	 */
	private int liveWindowOffset = 0;
	private int liveLatestPosition = 0;
	/**
	 * Live seek window from getHttpStreamingLiveSeekingWindow, with its start at index 0; null
	 * when native code has no window.
	 */
	private int[] liveSeekWindow;
	/**
	 * Monitors for the waits in prepare() and awaitSurfaceReady: prepareLock is notified by events
	 * 1 and 100, frameLock by 12001, mediaCodecLock by 12002.
	 */
	private final Object prepareLock = new Object();
	private final Object frameLock = new Object();
	private final Object mediaCodecLock = new Object();
	private static boolean libraryLoaded = false;
	private static int instanceCounter = 0;
	/**
	 * Static flag set by disableGLRendering; attachSurfaceView then uses the rebuild path once and
	 * clears it again on success.
	 */
	static boolean glRenderingDisabled = false;
	private String mClickThroughURL = null;
	DrmSession drmSession = null;
	MediaCrypto mediaCrypto = null;
	private String drmLicenseUrl = null;
	/**
	 * Set by suspend; the next prepareAsync replays the stored settings into the freshly reset
	 * native player and then clears it.
	 */
	private boolean needsPrepareReinit = false;
	/**
	 * Each setter stores its value here before forwarding it, so prepareAsync can replay them
	 * after a suspend.
	 */
	private int audioStreamType = 0;
	private boolean looping = false;
	private String verimatrixBootAddress = null;
	private boolean eventPlaylistEnabled = false;
	private String proxyUrl = null;
	private int proxyPort = 0;
	private int proxyType = 0;
	private String cookie = null;
	private String userAgent = null;
	private String drmCustomData = null;
	private String drmCustomRights = null;
	/**
	 * Keep-screen-on is applied to the view only while both are true: screenOnWhilePlaying comes
	 * from the app, screenWakeRequested from start, pause and stop.
	 */
	private boolean screenOnWhilePlaying;
	private boolean screenWakeRequested;
	private String instanceTag;
	EventHandler eventHandler;

	private static String closedCaptionChannel = "CC_Chan";
	private static String defaultCharset = "Cp1252";
	private static String utf16Charset = "UTF-16LE";
	private static String utf8Charset = "UTF-8";
	/**
	 * Charset used for text subtitles in formats 0 and 1; static, so a track chosen on one player
	 * also changes decoding in every other instance.
	 */
	private static String subtitleCharset = defaultCharset;
	// Subtitle languages and the charset used to decode them, index by index
	private static final String[] subtitleLanguages = new String[]{"Default - Unknown", "cs-CZ", "da-DK", "de-AT", "de-BE", "de-CH", "de-DE", "de-LI", "de-LU",
			"el-GR", "en-AU", "en-BE", "en-BW", "en-BZ", "en-CA", "en-GB", "en-HK", "en-IE", "en-IN", "en-JM",
			"en-MH", "en-MT", "en-NA", "en-NZ", "en-PH", "en-PK", "en-SG", "en-TT", "en-US", "en-US2", "en-VI",
			"en-ZA", "en-ZW", "es-ES", "es-US", "fr-BE", "fr-CA", "fr-CH", "fr-FR", "fr-LU", "fr-MC", "it-CH",
			"it-IT", "ja-JP", "ko-KR", "nb-NO", "nl-BE", "nl-NL", "pl-PL", "pt-BR", "pt-PT", "ru-RU", "sv-SE",
			"tr-TR", "zh-CN", "zh-HANS", "zh-HANT", "zh-TW"};
	/**
	 * Parallel to subtitleLanguages: entry i is the charset for language i. For example "ja-JP"
	 * sits at index 43, so selecting that external track decodes its text as MS932.
	 */
	private static final String[] subtitleLanguageCharsets = new String[]{"UTF-8", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
			"Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
			"Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
			"Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
			"Cp1252", "Cp1252", "Cp1252", "Cp1252", "MS932", "MS949", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
			"Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "gb2312", "gb2312", "big5", "big5"};

    /**
     * Copy-on-write sets let listeners be added or removed while EventHandler iterates them; the
     * same listener added twice is held only once.
     */
    private CopyOnWriteArraySet preparedListeners;
	private CopyOnWriteArraySet bufferingListeners;
	private CopyOnWriteArraySet downloadListeners;
	private CopyOnWriteArraySet completionListeners;
	private CopyOnWriteArraySet seekListeners;
	private CopyOnWriteArraySet errorListeners;
	private CopyOnWriteArraySet infoListeners;
	private CopyOnWriteArraySet videoSizeListeners;

	/**
	 * Non-public LVSurfaceView methods resolved by reflection in the constructor; every invocation
	 * swallows its exceptions, so a missing method only skips that step.
	 */
	private Method rebuildGlMethod;
	private Method mediaCodecSurfaceMethod;
	private Method aspectRatioMethod;
	private Method createSurfacePlayerMethod;
	private Method reconfigureLayoutsMethod;
	private Method hideLayoutsMethod;
	private Method fingerprintMethod;
	private Method showInfoMethod;
	private Method disableSurfaceMethod;

    private CastContext castContext = null;
    private CastSession castSession = null;
    private SessionManager castSessionManager = null;
    private MediaMetadata castMetadata = null;
    private String castChannelName = null;
    private boolean castPaused = false;
    private boolean resumeAfterCastSession = false;
    /**
     * Last positive value returned by getCurrentPosition; after a Cast session starts or ends, the
     * prepared event resumes playback here through startAt.
     */
    private int lastPosition = 0;
    /**
     * Track lists filled from the receiver's "tracksloaded" message; each Ids list holds the
     * receiver track id at the same index as its track.
     */
    List<LVAudioTrack> castAudioTracks  = new ArrayList<LVAudioTrack>();
    List<LVSubtitleTrack> castSubtitleTracks = new ArrayList<LVSubtitleTrack>();
    List<Integer> castAudioTrackIds  = new ArrayList<Integer>();
    List<Integer> castSubtitleTrackIds = new ArrayList<Integer>();
    private SessionManagerListener<Session> castSessionListener = null;
    private CastMessageListener castMessageListener = null;
    private String selectedAudioTrack = null;

	/**
	 * Process-wide Choreographer owner that wakes every registered EventHandler with message 11003
	 * about twice a second. Choreographer.getInstance must be called on a looper thread, so the
	 * instance is taken on the private HandlerThread, and all start and stop decisions run there
	 * too. Below API 16 no thread is made and observers are ignored.
	 */
	private static final class FrameObserver implements Choreographer.FrameCallback, Handler.Callback {

		private final static int MSG_CHOREOGRAPHER_OBTAINED = 0;
		private final static int MSG_OBSERVER_ADDED = 1;
		private final static int MSG_OBSERVER_REMOVED = 2;

		private static final FrameObserver INSTANCE = new FrameObserver();
		private static CopyOnWriteArraySet observers = new CopyOnWriteArraySet();
		public volatile long frameTimeNanos = 0;
		private Choreographer choreographer = null;
		/**
		 * Number of add messages minus remove messages handled so far; the frame callback runs
		 * only while it is above zero.
		 */
		private int pendingObservers = 0;
		private final HandlerThread handlerThread;
		private final Handler handler;

		private FrameObserver() {
			// The framework Choreographer class does not exist before API 16, so older systems get
			// no thread and no handler.
			if (16 <= LVUtils.SDK_INT) 
			{
				this.handlerThread = new HandlerThread("ChoreographerOwner:Handler");
				this.handlerThread.start();
				this.handler = new Handler(this.handlerThread.getLooper(), this);
			    // Sent before any add message can be queued on the same handler, so choreographer
			    // is set before MSG_OBSERVER_ADDED uses it.
			    this.handler.sendEmptyMessage(MSG_CHOREOGRAPHER_OBTAINED);
			}
			else
			{
				this.handler = null;
				this.handlerThread = null;
			}
		}

		public static FrameObserver getInstance() {
			return INSTANCE;
		}

		public final void addObserver(EventHandler observer) {
			if (16 <= LVUtils.SDK_INT) 
			{
				observers.add(observer);
				handler.sendEmptyMessage(MSG_OBSERVER_ADDED);
			}
		}

		@Override
		public final void doFrame(long frameTimeNanos) {
			// Stored for EventHandler case 11003, which hands it to native code with
			// lastFrameTime.
			this.frameTimeNanos = frameTimeNanos;
			Iterator i = observers.iterator();
			while (i.hasNext()) {
				EventHandler observer = (EventHandler) i.next();
				if (observer != null) {
					observer.sendMessage(observer.obtainMessage(11003));
				}
			}

			// Removing first keeps a single pending callback; the delayed re-post makes the
			// sampling about one frame every 500 ms rather than every vsync.
			choreographer.removeFrameCallback(this);
			choreographer.postFrameCallbackDelayed(this, 500);
		}

		@Override
		public final boolean handleMessage(Message msg) {
			boolean handled = true;
			switch (msg.what) {
			case MSG_CHOREOGRAPHER_OBTAINED:
				choreographer = Choreographer.getInstance();
				break;
			case MSG_OBSERVER_ADDED:
				pendingObservers++;
				// Only the first observer starts the callback; later ones share it.
				if (pendingObservers == 1) {
					choreographer.postFrameCallback(this);
				}
				break;
			case MSG_OBSERVER_REMOVED:
				pendingObservers--;
				// The last removal stops the callback and zeroes the timestamp, so a stale frame
				// time is never reported.
				if (pendingObservers == 0) {
					choreographer.removeFrameCallback(this);
					frameTimeNanos = 0;
				}
				break;
			default:
				handled = false;
				break;
			}

			return handled;
		}

		public final void removeObserver(EventHandler observer) {
			if (16 <= LVUtils.SDK_INT) 
			{
				observers.remove(observer);
				this.handler.sendEmptyMessage(MSG_OBSERVER_REMOVED);
			}
		}
	}

	/**
	 * Main-looper dispatcher for the codes posted by postEventFromNative and by the helper
	 * threads. Each case updates player state and the session report first and then calls the
	 * matching listener set. Every message is dropped while mNativeContext is 0.
	 */
	final class EventHandler extends Handler  {
		private String ownerTag = "";
		private LVMediaPlayer owner;

		public EventHandler(LVMediaPlayer mp, Looper looper, String tag) {
			super(looper);
			owner = mp;
			ownerTag = tag;
		}

		@Override
		public final void handleMessage(Message msg) {
			if (owner.mNativeContext == 0)
				return;

			switch (msg.what) {
			case 1:
				// Prepared: the state is set before prepareLock is notified, so a prepare() woken
				// here leaves its loop.
				playerState = PlayerState.PREPARED;
				updateSessionMetrics();
				//ObtainAlternateInfo
				if(0 < benchmarkStartTime)
				{
					alternatesInfo = getAlternatesInfo();
					if(null != alternatesInfo)
					{
						alternateCount = alternatesInfo.length;
						alternateSwitchUpCount = 1;
						int currentBitrate = getHttpStreamingAlternateBitrate();
						for(int i = 0; i < alternateCount; i++)
						{
							if(alternatesInfo[i].getBitrate() < currentBitrate)
							{
								alternateSwitchUpCount++;
							}
						}
					}
				}
				// Wakes a thread blocked in prepare() now rather than at its next 100 ms poll.
				synchronized (prepareLock) {
					prepareLock.notify();
				}
                // After a Cast session change the player was suspended and prepared again, so
                // playback resumes at lastPosition and prepared listeners are not called a second
                // time.
                if (true == resumeAfterCastSession)
                {
                    startAt(lastPosition);
                    resumeAfterCastSession = false;
                }
				else if (preparedListeners!= null)
				{
					 Iterator i = preparedListeners.iterator();
					 while (i.hasNext())
					 {
						 OnPreparedListener listener =
							   (OnPreparedListener)i.next();
						 listener.onPrepared(owner);
					 }
				}
                // change display mode back after preparation is ready
                if (surfaceView != null) {

                    try {
                        // Pixel aspect ratio read back from native code is pushed into the view
                        // before the display mode is applied with the real video size; reflection
                        // failures, including a null method, leave the old ratio in place.
                        aspectRatioMethod.invoke(surfaceView, SqNfMPGDFGDHDZARDDEOUA123017());
                    } catch (IllegalAccessException e) {
                    } catch (IllegalArgumentException e) {
                    } catch (InvocationTargetException e) {
                    } catch (NullPointerException e) {
                    }

                    surfaceView.changeDisplayMode(displayMode, getVideoWidth(), getVideoHeight());
                }

				return;
			case 2:
				// Completion: playback ends, the session report is paused, live-seek counters are
				// cleared and the wake lock is released after the listeners have run.
				playerState = PlayerState.STOPPED;
				if (null != playbackSessionReport)
				{
					playbackSessionReport.pauseSession();
				}
				if(apiModeForLiveSeek)
				{
					setPlayerState(PlayerState.STOPPED);
					pausedDuration = 0;
					liveWindowOffset = 0;
				}
				if (null != completionListeners) {
					Iterator i = completionListeners.iterator();
	                while (i.hasNext())
					{
						OnCompletionListener listener =
								(OnCompletionListener)i.next();
	                    listener.onCompletion(owner);
	    			}
	    		}
				setScreenWakeLock(false);
				return;
			case 3:
				// Buffering percent. 100 or more closes the reported buffering period; lower
				// values open one only when bufferingReported is false.
				int percent = msg.arg1;
				if (null != playbackSessionReport)
				{
					if( percent >= 100)
					{
						playbackSessionReport.newValue("end_buffering", null);
						bufferingReported = false;
					}
                    else if(!bufferingReported)
                    {
                        playbackSessionReport.newValue("new_buffering", percent);
                    }
				}
		        if (apiModeForLiveSeek) 
		        {
					
    				// Live-seek bookkeeping: entering BUFFERING notes the time, and leaving it
    				// adds the elapsed ms to pausedDuration. Buffering from 10 000 to 12 500 ms
    				// adds 2 500.
    				if( percent >= 100)
    				{
    					if( currentState == PlayerState.BUFFERING)
    					{
    						setPlayerState(previousState);
							pausedDuration += (int) (System.currentTimeMillis() - pauseStartTime);
    					}
    					refreshLiveWindow();
    				}
    				else
    				{
    					if(currentState != PlayerState.BUFFERING)
    					{
							pauseStartTime  = System.currentTimeMillis();
    						setPlayerState(PlayerState.BUFFERING);
       					}
    					refreshLiveWindow();
    				}
				}
				if (bufferingListeners != null)
				{
					Iterator i = bufferingListeners.iterator();
	                while (i.hasNext())
					{
						OnBufferingUpdateListener listener =
	                      (OnBufferingUpdateListener)i.next();
	                    listener.onBufferingUpdate(owner, msg.arg1);
	    			}
	    		}
				return;
			case 4:
                // Seek complete: new buffering is reported again, except once HTTP streaming info
                // has been seen.
                if (!httpEventSeen) {
                    bufferingReported = false;
                }
		        if (apiModeForLiveSeek) 
		        {
		        	// A seek starts a new live offset, so the paused time gathered before it no
		        	// longer applies.
		        	pausedDuration = 0;
		        	refreshLiveWindow();
		        }
				if (seekListeners != null)
				{
					Iterator i =
	                   seekListeners.iterator();
    			   while (i.hasNext())
				   {
    				   OnSeekCompleteListener listener =
	                        (OnSeekCompleteListener)i.next();
                       listener.onSeekComplete(owner);
    			    }
	    		}
				return;
			case 5:
				// Video size: listeners get width and height from arg1 and arg2, then the view is
				// resized with the same values.
				if (videoSizeListeners != null)
	            {
                   Iterator i =
                      videoSizeListeners.iterator();
                   while (i.hasNext())
                   {
                	   OnVideoSizeChangedListener listener =
                           (OnVideoSizeChangedListener)i.next();
                       listener.onVideoSizeChanged(owner, msg.arg1, msg.arg2);
                   }
	            }

				if (null != surfaceView) {
					surfaceView.setVideoSize(msg.arg1, msg.arg2);
				}

				return;

			case 6:
				if (downloadListeners != null)
				{
					Iterator i = downloadListeners.iterator();
	                while (i.hasNext())
					{
						OnDownloadUpdateListener listener =
	                      (OnDownloadUpdateListener)i.next();
	                    listener.onDownloadUpdate(owner, msg.arg1);
	    			}
	    		}
				return;
			case 100:
				// Error: back to CREATED and prepare() is woken so it returns. Completion
				// listeners run only when event_handled is false, and that holds just the return
				// value of the last error listener called.
				playerState = PlayerState.CREATED;
				synchronized (prepareLock) {
					prepareLock.notify();
				}
				boolean event_handled = false;
				updateSessionErrorMetrics(msg.arg1, msg.arg2);
				if (errorListeners != null)
	            {
		               Iterator i =
		            		   errorListeners.iterator();
		               while (i.hasNext())
		               {
		                  OnErrorListener listener =
		                	  (OnErrorListener)i.next();
		                  event_handled = listener.onError(owner, msg.arg1, msg.arg2);
		               }
	            }
	            if (completionListeners != null && !event_handled)
	            {
	             	Iterator i =
	    	               completionListeners.iterator();
	                while (i.hasNext()) {
	    	                OnCompletionListener listener =
	    	                  (OnCompletionListener)i.next();
	                        listener.onCompletion(owner);
	    	    	}
	            }
				setScreenWakeLock(false);

				return;
			case 200:
				// Info: arg2 chooses a Java-side action, and the event then goes to the info
				// listeners unless one of the branches returned early.
				if(MEDIA_INFO_FIRST_FRAME_DISPLAYED == msg.arg2 || MEDIA_INFO_PRIMARY_CONTENT_STARTED == msg.arg2 || MEDIA_INFO_SECONDARY_CONTENT_STARTED == msg.arg2 || MEDIA_INFO_VAST_ADVERTISEMENT == msg.arg2 || MEDIA_INFO_VAST_NOT_ADVERTISEMENT == msg.arg2)
				{
					// The first frame or the start of content fixes the codec type, which decides
					// the layout the view shows.
					surfaceLayoutMode = getCodecsType();
					reconfigureSurfaceLayouts(surfaceLayoutMode);
				}
				else if(8005 == msg.arg2)
				{
					// Marks playback as started and returns, so info listeners never see this
					// code.
					playerState = PlayerState.PLAYING;
					return;
				}
				else if(2004 == msg.arg2) 
				{
					// Fingerprint data: native code gives the size, a direct buffer of that size
					// is filled, and it is drawn on the view only when the fill call reports
					// success.
					if (surfaceView != null) {
						int size = SqNfMPGDFGDHDZARDDEOUA12302bSize();
						if(size > 0)
						{
							ByteBuffer tmpBuffer = ByteBuffer.allocateDirect(size);
							if(null != tmpBuffer)
							{
								fingerprintData.setBuffer(tmpBuffer, size);
								if(SqNfMPGDFGDHDZARDDEOUA12302b(fingerprintData))
								{
									applyFingerprint(fingerprintData);
								}
							}
						}
					}
					// Queued duplicates of this event are dropped, since the buffer just read
					// already holds the latest data.
					owner.eventHandler.removeMessages(2004);
					return;
				}
				else if(2005 == msg.arg2)
				{
					// Clears the fingerprint from the view and the holder, then drops duplicate
					// clear events.
					fingerprintData.setBuffer(null, 0);
					applyFingerprint((LVFingerprintData)null);
					owner.eventHandler.removeMessages(2005);
					return;
				}
                else if (3003 == msg.arg2)
				{
					// MediaCrypto needs API 18, so older systems report
					// MEDIA_ERROR_DRM_NOT_SUPPORTED back to native code instead.
					if (LVUtils.SDK_INT < 18) 
					{
						SqNfMPGDFGDHDZARDDEOUA12303c(MEDIA_ERROR_DRM_NOT_SUPPORTED);
					}
					else
					{
                        // An existing DRM session is reused only if it was opened for the same
                        // license URL, compared without case; otherwise it is released and
                        // rebuilt.
                        if (drmSession != null && drmLicenseUrl != null && drmLicenseUrl.compareToIgnoreCase(drmSession.licenseUrl) != 0) {
                            drmSession.release();
                            drmSession = null;
                        }

						if (drmSession == null) {
							// Key and session setup run off the main thread; DrmSessionThread
							// creates drmSession.
							new DrmSessionThread().start();
						}
						else {
                            // Reusing a session hands its MediaCrypto to native code right away.
                            mediaCrypto = drmSession.mediaCrypto;
                            applyMediaCrypto(mediaCrypto);
                		}
					}
				}

				else if(MEDIA_INFO_CURRENT_BITRATE == msg.arg2)
				{
					// Throttles overlay refreshes on bitrate updates to one per 500 ms.
					if(0 < benchmarkStartTime && benchmarkStartTime <= System.currentTimeMillis())
					{
						benchmarkStartTime = System.currentTimeMillis() + 500;
						updateStatsOverlay(true);
					}
				}
				else if(MEDIA_INFO_ALTERNATE_CHANGE == msg.arg2)
				{
					// Alternate changed: the overlay rank is counted again against the alternates
					// read at prepare time.
					if(0 < benchmarkStartTime)
					{
						alternateSwitchUpCount = 1;
						int currentBitrate = getHttpStreamingAlternateBitrate();
						for(int i = 0; i < alternateCount; i++)
						{
							if(alternatesInfo[i].getBitrate() < currentBitrate)
							{
								alternateSwitchUpCount++;
							}
						}
					}
				}
				else if (subtitlesOsdEnabled && (MEDIA_INFO_SUBTITLE_BEGIN == msg.arg1 || MEDIA_INFO_SUBTITLE_END == msg.arg1)) 
				{
					// Unlike the branches above, this tests arg1; the subtitle event is copied to
					// the forwarder and replaces any event still queued there.
					Message newMessage = Message.obtain(null, 0, msg.arg1, msg.arg2);
					eventForwarder.removeMessages(0);
					eventForwarder.sendMessage(newMessage);
				}
				// DRM code 3003 is handled above and hidden from info listeners.
				if (infoListeners != null && msg.arg2!=3003)
				{
                    Iterator i = infoListeners.iterator();
                    while (i.hasNext())
                    {
                    	OnInfoListener listener =
                       (OnInfoListener)i.next();
                       listener.onInfo(owner, msg.arg1, msg.arg2);
                    }
                }
				// Session metrics run after the listeners, so a listener cannot see their effect
				// on the report.
				updateSessionInfoMetrics(msg.arg1, msg.arg2);
				return;
			case 11001:
				// Posted by PrepareThread: the view's surface player is built first, then opening
				// either proceeds now or waits on another thread for the surface.
				createSurfacePlayer();
				if (PlayerState.PREOPENING == playerState) {
					boolean readyToOpen = false;
					// From API 16 a view whose texture or surface is not yet usable makes a
					// SurfaceWaitThread wait for it; opening on the main thread happens only once
					// a surface exists or none is needed.
					if (16 <= Build.VERSION.SDK_INT
							&& null != surfaceView
							&& false == isTextureViewReady()
							&& false == isSurfaceViewReady()) {
						new SurfaceWaitThread().start();
					} else {
						readyToOpen = true;
					}

					if (readyToOpen) {
						openPlayer();
					}
				}
				return;
			case 11002:
				// Posted by SurfaceWaitThread once the surface is ready or its wait ran out.
				openPlayer();
				return;

			case 11003:
				// Posted by FrameObserver about every 500 ms with the latest vsync time.
				SqNfMPGDFGDHDZARDDEOUA123039(lastFrameTime, frameObserver.frameTimeNanos);
				return;

			case 12000:
				// Attaches the view passed in obj using mode 1, which skips the MediaCodec surface
				// setup of mode 0.
				if (msg.obj != null)
					owner.attachSurfaceView((LVSurfaceView) msg.obj, 1);
				return;

			case 12001:
				// Wakes awaitSurfaceReady early when the texture view becomes usable.
				synchronized (frameLock) {
					frameLock.notify();
				}
				return;

			case 12002:
				synchronized (mediaCodecLock) {
					mediaCodecLock.notify();
				}
				return;
			default:
				return;
			}
		}
	}

	private void updateKeepScreenOn() {
		if (surfaceView != null) {
            // Both flags must be true, so the screen stays on only while the app wants it and
            // playback holds the wake request.
            surfaceView.setKeepScreenOn(screenOnWhilePlaying && screenWakeRequested);
		}
	}

	private static void ensureLicenseLoaded(Context ctx) {
		// The license is loaded once per process: the copy and the static native call happen only
		// while the version string is still null.
		if (mSDKVersionStatic == null) {
            copyLicenseFile(ctx);
            SqNfMPGDFGDHDZARDDEOUA123021(licensePath);
		}
	}

	private void updateStatsOverlay(boolean isOn)
	{
		// Builds a multi-line text of stream, bitrate, buffer, codec and session values and shows
		// it on the view. Any exception, including a null reflected method or a missing metric, is
		// swallowed and the overlay keeps its old content.
		LVSurfaceView targetOverlay = surfaceView;
		try
		{
			if (null != targetOverlay) 
			{
				if(isOn == true && playbackSessionReport != null)
				{
					String streamUrl = getStreamURL();
					int swBitrate = maxSwBitrate;
					int hwBitrate = maxHwBitrate;
					int playableHeight = maxPlayableHeight;
					int videoWidth = getVideoWidth();
					int videoHeight = getVideoHeight();
					// Bitrates are shown in kbps by integer division: 2 500 000 bps shows as 2500.
					int altBitrate = getHttpStreamingAlternateBitrate()/1000;
                    int switchUpCount = alternateSwitchUpCount;
                    int altCount = alternateCount;
					int curBitrate = getHttpStreamingCurrentBitrate()/1000;
					int bufferLevel = getCurrentBufferLevel();
					int displayMode = this.displayMode;
					String codecName = codecTypeName;
					LVPlaybackSessionReport report = playbackSessionReport;
					// Refreshed before reading so the session values match the moment of display.
					report.refresh();

					String info = "url:" + streamUrl + "\nmaxSwBr:" + swBitrate + "kbps,maxHwBr:" + hwBitrate + "kbps,maxPlayableHeight:"
							+ playableHeight + "\nr:" + videoWidth + "x" + videoHeight + ",alt:" + altBitrate + "kbps(" + switchUpCount + "/" + altCount
							+ "),bw:" + curBitrate + "kbps,buf:" + bufferLevel + "ms\ndispMode:" + displayMode + ",codecType:" + codecName
							+ new StringBuffer("").append("," + report.metrics.get("network_type"))
                    .append("," + report.metrics.get("session_type"))
                    .append("\navgBw:" + report.metrics.get("average_bandwidth"))
                    .append("kbps,avgBr:" + report.metrics.get("average_bitrate"))
                    .append("kbps,sDur:" + report.metrics.get("session_duration"))
                    .append("s,cDur:" + report.metrics.get("content_duration"))
                    .append("s,nbSwUp:" + report.metrics.get("nb_alternate_switch_up"))
                    .append(",nbSwDown:" + report.metrics.get("nb_alternate_switch_dn"))
                    .append(",nbRebuf" + report.metrics.get("rebuffering_count"))
                    .append(",avgBufDur:" + report.metrics.get("average_time_in_rebuffering"))
                    .append("s\nroot:" + report.metrics.get("rooted_device"))
					.append(",api:" + report.attributes.get("android_version"))
                    .append(",chips:" + report.attributes.get("chipset"))
                    .append(",scrSize:" + report.attributes.get("screen_size"))
                    .append(",mod:" + report.attributes.get("device_model")).toString();
					showInfoMethod.invoke(surfaceView, info);
				}
				else
				{
					// Passing null makes the view hide the overlay.
					showInfoMethod.invoke(surfaceView, (String) null);
				}
			}
		}
		catch (Exception ex)
		{

		}
	}

	private void flushSessionReport()
	{
		// Pauses the report before printing it, so the shown durations stop at this call.
		if (null != playbackSessionReport) {
			playbackSessionReport.pauseSession();
		}
		if (null != playbackSessionReport) {
			playbackSessionReport.displayCurrentData();
		}
	}

	private static void copyLicenseFile(Context context)
	{
		// Copies the license asset into the files directory when no path is known yet or the file
		// at the known path is gone. licensePath changes only after a full copy, so an IOException
		// leaves it as it was, possibly null.
		if(null == context)
		{
			return;
		}

		boolean localLicenseExisting = false;
		if(licensePath != null)
		{
			localLicenseExisting = new File(licensePath).exists();
		}
		// Copy the license from the assets when it is not available locally
		if ((null != licensePath && false == localLicenseExisting) ||
				(null == licensePath)) {
			AssetManager am = context.getAssets();
			InputStream fis = null;
			try {
				fis = am.open("quickplayer.lic");
				String outPath = context.getFilesDir().getAbsolutePath()
						+ "/quickplayer.lic";
				File file = new File(outPath);
				OutputStream fos = new FileOutputStream(file);
				// Copied in 1 KiB chunks; read returns -1 at the end, which stops the loop.
				byte[] buf = new byte[1024];
				int len;
				while ((len = fis.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}
				fos.close();
				fis.close();
				licensePath = outPath;
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Resolves a path inside the application assets: the "dc=" entries of the asset folder are copied once to
	 * the files directory and the path of that copy is returned.
	 */
	private static String resolveAssetPath(Context context, String path) {
		if (path != null && path.contains("/android_asset/") && context != null) {
			File filesDir = context.getFilesDir();
			// The copy runs once per process; after that, any asset path returns the same folder
			// without copying, even one naming another asset folder.
			if (!assetsExtracted) {
				String assetDir = path.replaceAll("file:///android_asset/", "").replaceAll("/android_asset/", "");
				AssetManager am;
				String[] names;
				try {
					am = context.getAssets();
					String listDir;
					// AssetManager.list takes the folder without a trailing slash, while open
					// needs the separator, added below when missing.
					if (assetDir.length() > 0 && assetDir.charAt(assetDir.length() - 1) == '/') {
						listDir = assetDir.substring(0, assetDir.length() - 1);
					} else {
						listDir = assetDir;
					}
					names = am.list(listDir);
				} catch (IOException e) {
					// A failed listing returns null rather than the input path, and
					// assetsExtracted stays false so a later call tries again.
					return null;
				}
				if (names.length > 0) {
					for (int i = 0; i < names.length; i++) {
						String name = names[i];
						if (name != null && name.startsWith("dc=")) {
							try {
								InputStream fis = am.open(assetDir.length() == 0 || assetDir.endsWith("/") ? assetDir + name : assetDir + "/" + name);
								File file = new File(filesDir.getAbsolutePath() + "/tmpforqp/" + name);
								// mkdir makes only the tmpforqp level; the files directory already
								// exists.
								file.getParentFile().mkdir();
								OutputStream fos = new FileOutputStream(file);
								byte[] buf = new byte[1024];
								int len;
								while ((len = fis.read(buf)) > 0) {
									fos.write(buf, 0, len);
								}
								fos.close();
								fis.close();
							} catch (IOException e) {
							}
						}
					}
				}
				assetsExtracted = true;
			}
			path = filesDir.getAbsolutePath() + "/tmpforqp";
		}
		return path;
	}

	/**
	 * Copies an offline database from the application assets to the files directory and returns the path of the copy.
	 */
	private String copyOfflineDatabase(String path) {
		// Copies the asset to one fixed name, so each call overwrites the last copy. On an
		// IOException the original asset path is returned unchanged.
		if (path != null && path.contains("/android_asset/")) {
			String assetName = path.replaceAll("file:///android_asset/", "").replaceAll("/android_asset/", "");
			File filesDir = appContext.getFilesDir();
			AssetManager am = appContext.getAssets();
			try {
				String outPath = filesDir.getAbsolutePath() + "/FaasDbOfflineCopy.zip";
				File file = new File(outPath);
				// try-with-resources closes both streams even when a read or write fails.
				try (InputStream fis = am.open(assetName);
						OutputStream fos = new FileOutputStream(file)) {
					byte[] buf = new byte[1024];
					int len;
					while ((len = fis.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}
				}
				return outPath;
			} catch (IOException e) {
			}
		}
		return path;
	}

    public static LVMediaPlayer create(Context context, int resourceId) {
        // Builds, fills and prepares a player from a raw resource. prepare() throws
        // IllegalStateException on the main thread, so called there this returns null after
        // releasing the player.
        LVMediaPlayer mp = null;
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceId);
            if (afd == null) return null;

            try {
                mp = new LVMediaPlayer(context);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed once setDataSource has returned, on success or failure
                // alike.
                afd.close();
            }
            mp.prepare();
            return mp;
        } catch (IOException ex) {
        } catch (IllegalArgumentException ex) {
        } catch (IllegalStateException ex) {
         } catch (SecurityException ex) {
            // Only a SecurityException leads to a second attempt, made with a newly built
            // player.
            try {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceId);
                if (afd == null) return null;

                try {
                    mp = new LVMediaPlayer(context);
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
                mp.prepare();
                return mp;
            } catch (IOException ex1) {
            } catch (IllegalArgumentException ex1) {
            } catch (IllegalStateException ex1) {
            } catch (SecurityException ex1) {
            }
        }

        // Releases a player built before the failure so its native part does not stay allocated.
        if (mp != null) mp.release();
        return null;
    }

    public static LVMediaPlayer create(Context context, Uri uri) {
        // No view is attached, so this player starts without video output.
        return create (context, uri, (LVSurfaceView) null);
    }

    public static LVMediaPlayer create(Context context, Uri uri, LVSurfaceView surface) {
        LVMediaPlayer mp = null;
        try {
            mp = new LVMediaPlayer(context);
            mp.setDataSource(context, uri);
            if (surface != null) {
                // Attached before prepare so the view is already known when preparePlayer runs.
                mp.attachSurfaceView(surface, 0);
            }
            mp.prepare();
            return mp;
        } catch (IOException ex) {
        } catch (IllegalArgumentException ex) {
        } catch (IllegalStateException ex) {
        } catch (SecurityException ex) {
            try {
                mp = new LVMediaPlayer(context);
                mp.setDataSource(context, uri);
                if (surface != null) {
                    mp.attachSurfaceView(surface, 0);
                }
                mp.prepare();
                return mp;
            } catch (IOException ex1) {
            } catch (IllegalArgumentException ex1) {
            } catch (IllegalStateException ex1) {
            } catch (SecurityException ex1) {
            }
        }

        if (mp != null) mp.release();
        return null;
    }

    private static int getAppVersionCode(Context ctx)
    {
        // Returns 0 when the package cannot be found, which never matches a stored code of -1, so
        // the benchmark counts as out of date.
        int appVersion = 0 ;
        try {
            String appPackageName = ctx.getPackageName();
            appVersion =   ctx.getPackageManager().getPackageInfo(appPackageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion ;
    }

    private void refreshLiveWindow()
    {
		// Offset is the latest position minus the window start: a position of 95 000 with a window
		// starting at 35 000 gives 60 000. Without a window the old offset is kept.
		liveLatestPosition = SqNfMPGDFGDHDZARDDEOUA12300O();
        liveSeekWindow = getHttpStreamingLiveSeekingWindow();
        
        if(null != liveSeekWindow)
        {
        	liveWindowOffset = liveLatestPosition - liveSeekWindow[0];
        }
    }

    private void refreshLiveSeekWindow()
    {
        // Unlike refreshLiveWindow, leaves liveWindowOffset and liveLatestPosition untouched.
        liveSeekWindow = getHttpStreamingLiveSeekingWindow();
    }
    
    // Native methods 
    private native void SqNfMPGDFGDHDZARDDEOUA123001() throws IllegalStateException;
    /**
     * Native entry points; the public methods below mostly forward to them, and the checked
     * exceptions they declare reach callers unchanged.
     */
    private native void SqNfMPGDFGDHDZARDDEOUA123002(Object secondaryContent) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123003(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123003(String url) throws IOException, IllegalArgumentException, IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123003(String url, Map headers) throws IOException, IllegalArgumentException, IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123006();
    private native void SqNfMPGDFGDHDZARDDEOUA123007(Object systemInfo);
    private native void SqNfMPGDFGDHDZARDDEOUA123008() throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123009() throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123009At(double start) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12300L(float ratio);
    private native int SqNfMPGDFGDHDZARDDEOUA12300O();
    private native void SqNfMPGDFGDHDZARDDEOUA12300b() throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12300c(int msec) throws IllegalStateException;
    private native int SqNfMPGDFGDHDZARDDEOUA12300d(int timeUs) throws IllegalStateException;
    private native boolean SqNfMPGDFGDHDZARDDEOUA12300e(Object sub, int trackIndex) throws IllegalStateException;
    private native Object[] SqNfMPGDFGDHDZARDDEOUA12300eTracks() throws IllegalStateException,UnsupportedOperationException;
    private native int SqNfMPGDFGDHDZARDDEOUA12300g(String trackId, int subtitleType) throws IllegalStateException,UnsupportedOperationException;
    private native void SqNfMPGDFGDHDZARDDEOUA12300h(String fileName) throws IllegalStateException,IOException,UnsupportedOperationException ;
    private native void SqNfMPGDFGDHDZARDDEOUA12300i() throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12300j(boolean visible)throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12300k(boolean enable);
    private native void SqNfMPGDFGDHDZARDDEOUA12300m() throws IllegalStateException;
    private native boolean SqNfMPGDFGDHDZARDDEOUA12300n();
    private native int SqNfMPGDFGDHDZARDDEOUA12300p();
    private native int SqNfMPGDFGDHDZARDDEOUA12300q();
    private native int SqNfMPGDFGDHDZARDDEOUA12300r();
    private native void SqNfMPGDFGDHDZARDDEOUA12300s();
    private native void SqNfMPGDFGDHDZARDDEOUA12300t();
    private native void SqNfMPGDFGDHDZARDDEOUA12300u(int streamType);
    private native void SqNfMPGDFGDHDZARDDEOUA12300v(boolean looping);
    private native boolean SqNfMPGDFGDHDZARDDEOUA12300w();
    private native int SqNfMPGDFGDHDZARDDEOUA12300x();
    private static final native void SqNfMPGDFGDHDZARDDEOUA12300y();
    private final native void SqNfMPGDFGDHDZARDDEOUA12300z(Object mediaplayer_this, String contextPath)throws IllegalStateException;
    private final native void SqNfMPGDFGDHDZARDDEOUA123010();
    private final native void SqNfMPGDFGDHDZARDDEOUA123011(String contextPath);
    private native void SqNfMPGDFGDHDZARDDEOUA123012(int displayMode);
    private native int SqNfMPGDFGDHDZARDDEOUA123013();
    private native int SqNfMPGDFGDHDZARDDEOUA123014();
    private native int SqNfMPGDFGDHDZARDDEOUA123015();
    private native int SqNfMPGDFGDHDZARDDEOUA123016();
    private native float SqNfMPGDFGDHDZARDDEOUA123017();
    private native void SqNfMPGDFGDHDZARDDEOUA123018(Buffer buffer, int width, int height, int timeUs) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123019(int typicalBitrate);
    private native void SqNfMPGDFGDHDZARDDEOUA12301L(String userAgent);
    private native void SqNfMPGDFGDHDZARDDEOUA12301a(int minBitrate) throws IllegalStateException, UnsupportedOperationException;
    private native void SqNfMPGDFGDHDZARDDEOUA12301b(int maxBitrate) throws IllegalStateException, UnsupportedOperationException;
    private native int SqNfMPGDFGDHDZARDDEOUA12301c();
    private native int SqNfMPGDFGDHDZARDDEOUA12301e();
    private native boolean SqNfMPGDFGDHDZARDDEOUA12301f();
    private native void SqNfMPGDFGDHDZARDDEOUA12301g(int emuLevel);
    private native void SqNfMPGDFGDHDZARDDEOUA12301h(String proxyUrl);
    private native void SqNfMPGDFGDHDZARDDEOUA12301i(int proxyPort);
    private native void SqNfMPGDFGDHDZARDDEOUA12301j(int proxyType);
    private native void SqNfMPGDFGDHDZARDDEOUA12301k(String cookie);
    private native void SqNfMPGDFGDHDZARDDEOUA12301m(String fileDir) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12301n(String filePath) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12301o(String companyName) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12301p(String bootAddress) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12301q(String libName);
    private native void SqNfMPGDFGDHDZARDDEOUA12301r(String packageName);
    private native static boolean SqNfMPGDFGDHDZARDDEOUA12301s(int mask);
    private native void SqNfMPGDFGDHDZARDDEOUA12301t(String user_name, String password) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12301u(String certificatePath, int formatType) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12301v(String certificatePath, int formatType, String keyPath,  int keyformatType) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12301w(String header) throws IllegalStateException;
    private native Object[] SqNfMPGDFGDHDZARDDEOUA12301x() throws IllegalStateException;
    private native int SqNfMPGDFGDHDZARDDEOUA12301y(String trackId) throws IllegalStateException,UnsupportedOperationException;
    private native Object[] SqNfMPGDFGDHDZARDDEOUA12301z() throws IllegalStateException;
    private native int SqNfMPGDFGDHDZARDDEOUA123020(int index) throws IllegalStateException;
    private native static void SqNfMPGDFGDHDZARDDEOUA123021(String filePath);
    private native void SqNfMPGDFGDHDZARDDEOUA123022(boolean eventPlaylistEnabled)throws IllegalStateException,UnsupportedOperationException;
    private native void SqNfMPGDFGDHDZARDDEOUA123023(int config)throws UnsupportedOperationException;
    private native void SqNfMPGDFGDHDZARDDEOUA123024(int mode)throws IllegalStateException,UnsupportedOperationException;
    private native int SqNfMPGDFGDHDZARDDEOUA123025()throws IllegalStateException,UnsupportedOperationException;
    private native boolean SqNfMPGDFGDHDZARDDEOUA123026()throws IllegalStateException,UnsupportedOperationException;
    private native boolean SqNfMPGDFGDHDZARDDEOUA123027()throws IllegalStateException,UnsupportedOperationException;
    private native void SqNfMPGDFGDHDZARDDEOUA123028(boolean enable) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123029(Buffer data, int size) throws IllegalStateException;
    private native int SqNfMPGDFGDHDZARDDEOUA123029Size() throws IllegalStateException;
    private final native void SqNfMPGDFGDHDZARDDEOUA12302L(Object systemInfo) throws IllegalStateException;
    private native boolean SqNfMPGDFGDHDZARDDEOUA12302b(Object dataBuffer) throws IllegalStateException;
    private native int SqNfMPGDFGDHDZARDDEOUA12302bSize() throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12302d(boolean liveSeekingEnabled)throws IllegalStateException,UnsupportedOperationException;
    private native int[] SqNfMPGDFGDHDZARDDEOUA12302e();
    private native static boolean SqNfMPGDFGDHDZARDDEOUA12302f(String libName, String runPath, int width, int height, boolean executeLongbenchmark);
    private native void SqNfMPGDFGDHDZARDDEOUA12302g(int maxSwBitrate,int maxHwBitrate, int maxPlayableHeight );
    private native int SqNfMPGDFGDHDZARDDEOUA12302h(Object systemInfo, boolean perf);
    private native boolean SqNfMPGDFGDHDZARDDEOUA12302i(Object systemInfo);
    private native void SqNfMPGDFGDHDZARDDEOUA12302j(int option, int value);
    private native void SqNfMPGDFGDHDZARDDEOUA12302k(String option, Object value)throws IllegalArgumentException, UnsupportedOperationException;
    private native int SqNfMPGDFGDHDZARDDEOUA12302m();
    private native int SqNfMPGDFGDHDZARDDEOUA12302n();
    private native boolean SqNfMPGDFGDHDZARDDEOUA12302o();
    private native int	SqNfMPGDFGDHDZARDDEOUA12302p();
    		
    private native void SqNfMPGDFGDHDZARDDEOUA12302q(String customRights);
    private native void SqNfMPGDFGDHDZARDDEOUA12302r(String licenseUrl);
    private native void SqNfMPGDFGDHDZARDDEOUA12302s(String customData);
    private native void SqNfMPGDFGDHDZARDDEOUA12302t(String certificatePath);
    private native static void SqNfMPGDFGDHDZARDDEOUA12302u(Context context, String context_path) throws IllegalStateException, SecurityException;
    private native void SqNfMPGDFGDHDZARDDEOUA12302v(Context context, String context_path) throws IllegalStateException;
    
    // Advertising
    private native void SqNfMPGDFGDHDZARDDEOUA12302w(String vastUrl) throws IOException, IllegalArgumentException, IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12302x() throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA12302y();
    private native void SqNfMPGDFGDHDZARDDEOUA12302z(boolean onFlag) throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123030(Buffer buffer, int size) throws IllegalStateException;
    private native int SqNfMPGDFGDHDZARDDEOUA123030Size() throws IllegalStateException;
    private native void SqNfMPGDFGDHDZARDDEOUA123032(Buffer buffer, int size) throws IllegalStateException;
    private native int SqNfMPGDFGDHDZARDDEOUA123032Size() throws IllegalStateException;
    /**
     * Package-private rather than private, so other classes of this package can call these.
     */
    final native void SqNfMPGDFGDHDZARDDEOUA123034(Object mediaCrypto);
    private native void SqNfMPGDFGDHDZARDDEOUA123035(int module, int debugLevel) throws IllegalArgumentException, UnsupportedOperationException;
    private native void SqNfMPGDFGDHDZARDDEOUA123036(int option, boolean enable) throws IllegalArgumentException, UnsupportedOperationException;
    private native void SqNfMPGDFGDHDZARDDEOUA123037();
    private native void SqNfMPGDFGDHDZARDDEOUA123038(int mode, boolean enable, int level);
    private native void SqNfMPGDFGDHDZARDDEOUA123039(long frameTime, long lastFrameTime);
    final native void SqNfMPGDFGDHDZARDDEOUA12303a();
    private native void SqNfMPGDFGDHDZARDDEOUA12303b(boolean enable);
    final native void SqNfMPGDFGDHDZARDDEOUA12303c(int what);
    
    public void setDRMCertificatePath(String certificatePath)
    {
        // Asset-folder paths are first copied to the files directory by resolveAssetPath; a failed
        // asset listing passes null to native code.
        SqNfMPGDFGDHDZARDDEOUA12302t(resolveAssetPath(appContext, certificatePath));
    }

	/**
	 * Instantiates the media player and creates the native part of the player engine.
	 * @param ctx Activity Context
	 * @throws IllegalStateException If the player could not be initialised
	 * @throws SecurityException If the player could not be initialised because of permissions
	 */
	public LVMediaPlayer(android.content.Context ctx) throws IllegalStateException, SecurityException {
		// Each instance gets a process-unique tag from a static counter, used only in the
		// handler's name.
		instanceTag = new String("LVMediaPlayer#" + instanceCounter++);
		// Registered first, so runPlatformBenchmark treats this player as alive even while the
		// rest of construction is still running.
		instances.add(this);
		Looper looper;
		if ((looper = Looper.getMainLooper()) != null) {
			// Events are always handled on the main thread whatever thread builds the player.
			eventHandler = new EventHandler(this, looper, instanceTag + "$EventHandler");
		} else {
			eventHandler = null;
		}

		if (eventHandler == null) {
			throw new IllegalStateException();
		}

		// Weak reference so queued subtitle messages do not keep a dropped player reachable. Its
		// Handler() constructor binds to the current thread's looper, so the player must be built
		// on a thread that has one.
		eventForwarder = new WeakEventForwarder(new WeakReference(this));
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		// The superclass volume is fixed at full; setVolume changes the system stream volume
		// instead.
		super.setVolume(1f, 1f);

		preparedListeners = new CopyOnWriteArraySet();
		bufferingListeners = new CopyOnWriteArraySet();
		downloadListeners = new CopyOnWriteArraySet();
		completionListeners = new CopyOnWriteArraySet();
		seekListeners = new CopyOnWriteArraySet();
		errorListeners = new CopyOnWriteArraySet();
		infoListeners = new CopyOnWriteArraySet();
		videoSizeListeners = new CopyOnWriteArraySet();
		fingerprintData = new LVFingerprintData();

		// One try block covers every lookup, so the first missing method leaves it and all later
		// Method fields null.
		try {
			// GL Rendering
			rebuildGlMethod = LVSurfaceView.class.getDeclaredMethod("rebuildGLRendering", Handler.class);
			// setAccessible lets these non-public view methods be invoked from this package.
			rebuildGlMethod.setAccessible(true);

			// Media Codec
			mediaCodecSurfaceMethod = LVSurfaceView.class.getDeclaredMethod("a", Handler.class, Object.class);

			if (null != mediaCodecSurfaceMethod) {
				mediaCodecSurfaceMethod.setAccessible(true);
			}
			
			aspectRatioMethod =LVSurfaceView.class.getDeclaredMethod( "setVideoPixelAspectRatio", float.class);
			if (null != aspectRatioMethod) {
				aspectRatioMethod.setAccessible(true);
			}
			
			createSurfacePlayerMethod = LVSurfaceView.class.getDeclaredMethod("createSurfacePlayer", int.class, Handler.class);
			if (createSurfacePlayerMethod != null) {
			    createSurfacePlayerMethod.setAccessible(true);
			}

			reconfigureLayoutsMethod = LVSurfaceView.class.getDeclaredMethod("reconfigureSurfaceLayouts", int.class);
			if (reconfigureLayoutsMethod != null) {
				reconfigureLayoutsMethod.setAccessible(true);
			}

			hideLayoutsMethod = LVSurfaceView.class.getDeclaredMethod("hidePlayerLayouts");
			if (null != hideLayoutsMethod)
			{
				hideLayoutsMethod.setAccessible(true);
			}

			fingerprintMethod = LVSurfaceView.class.getDeclaredMethod("setFingerprintBitmap",ByteBuffer.class, int.class, int.class, int.class, int.class);
			if (null != fingerprintMethod)
			{
				fingerprintMethod.setAccessible(true);
			}
			
			//Bench
			showInfoMethod = LVSurfaceView.class.getDeclaredMethod("showPlayerInfoMethod", String.class);
			if (null != showInfoMethod)
			{
				showInfoMethod.setAccessible(true);
			}
			
			disableSurfaceMethod = LVSurfaceView.class.getDeclaredMethod("disableSurface");
			if (null != disableSurfaceMethod)
			{
				disableSurfaceMethod.setAccessible(true);
			}
		} catch (NoSuchMethodException e) {
		}

		// -1 means no forced codec type; preparePlayer sets a supported override later.
		systemInfo = LVSystemInfoRetriever.getSystemInfo(ctx);
		systemInfo.codecTypeException = -1;
		platformProbe = new PlatformProbe();

		/*
		 * The Native Setup initializes components of this Media Player object
		 * at the C++ level.
		 */
		SqNfMPGDFGDHDZARDDEOUA12300z(new WeakReference(this), ctx.getApplicationInfo().dataDir);

		// Runs after native setup has been given the weak reference that postEventFromNative later
		// unwraps.
		if (!LVPlatformAnalyzer.supportsMultithreadDecoding())
		 {
			forceMultithreadDecoding(false);
		}
		
		appContext = ctx;

		String mAppPath = null;
        if (ctx != null) {
            File filesDir = ctx.getFilesDir();
            if (filesDir != null) {
                mAppPath = filesDir.getAbsolutePath();
                filesDirPath = mAppPath;
                // Native code gets the files directory before the license path, the bitrate limits
                // and the package name.
                SqNfMPGDFGDHDZARDDEOUA12301m(filesDirPath);
            }

            copyLicenseFile(ctx);
            // Passed even when the copy failed and licensePath is still null.
            SqNfMPGDFGDHDZARDDEOUA12301n(licensePath);

            configureBitrateLimits(ctx);

            if (licensePath != null) {
    			SqNfMPGDFGDHDZARDDEOUA12302v(ctx, licensePath);
            }
            
            SqNfMPGDFGDHDZARDDEOUA12301r(ctx.getPackageName());
        }

		Logger.setDebugEnabled(false);
		// Player info overlay is shown unless disabled by the debug option flag
		if(SqNfMPGDFGDHDZARDDEOUA12301s(flagShowPlayerInfo))
		{
			// Turning the option off clears the overlay fields; turning it on below starts overlay
			// timing from now.
			setDebugOption(SquadeoDebug.SQUADEO_DBG_OPT_SHOW_PLAYER_INFO, false);
		}
		else
		{
			setDebugOption(SquadeoDebug.SQUADEO_DBG_OPT_SHOW_PLAYER_INFO, true);
		}

		String libName = "lib"+LVLibraryLoader.getLibraryName()+".so";

        // A new player has nothing to replay on its first prepareAsync.
        needsPrepareReinit = false;

		SqNfMPGDFGDHDZARDDEOUA12301q(libName);

		// The SDK version must be known before preparePlayer parses it.
		ensureLicenseLoaded(ctx);
	}

	/**
	 * Private, so only the public constructor can create a player.
	 */
	private LVMediaPlayer() {	}

	/**
	 * Releases resources associated with native resources.
	 */
	@Override
	protected void finalize() {
		// Runs only when the player is collected: it is marked released and unregistered, the
		// frame observer is detached, and native cleanup and the report flush follow.
		playerState = PlayerState.RELEASING;
		released = true;
		instances.remove(this);

		if(null != this.frameObserver)
		{
			this.frameObserver.removeObserver(this.eventHandler);
			this.frameObserver = null;
		}

		SqNfMPGDFGDHDZARDDEOUA123010();
		flushSessionReport();
		this.playbackSessionReport = null;
		super.finalize();
	}

	/**
	 * Provides a file descriptor pointing to the data source that you wish to play.
	 */
	@Override
	public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
		// intentionally less than LONG_MAX
		setDataSource(fd, 0, 0x7ffffffffffffffL);
	}

	/**
	 * Provides a file descriptor pointing to the data source that you wish to play.
	 */
	@Override
	public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
		// The descriptor goes straight to native code, so dataSourceUrl is not set and suspend
		// cannot replay this source.
		SqNfMPGDFGDHDZARDDEOUA123003(fd, offset, length);
	}

	/**
	 * Provides the URL to the data source that you wish to play.
	 * @param url URL to the data source
	 */
	@Override
	public void setDataSource(String url) throws IOException, IllegalArgumentException, IllegalStateException {
		// Stored for Cast loads and for the replay after suspend.
		dataSourceUrl = url;
		SqNfMPGDFGDHDZARDDEOUA123003(url);
	}

	/**
	 * Same as passing null headers.
	 */
	@Override
	public void setDataSource (Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		setDataSource(context, uri, null);
	}
	
	@Override
	public void setDataSource (Context context, Uri uri, Map headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		// A null or file scheme becomes a local path; http and https keep the URI text; any other
		// scheme is opened through the content resolver, and when that fails with a
		// SecurityException or IOException the URI text is used anyway.
		String scheme = uri.getScheme();
		if(scheme == null || scheme.equals("file")) {
			setDataSource(uri.getPath());
			return;
		}
		 if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))
		 {
			AssetFileDescriptor fd = null;
			try {
				fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
				if(fd == null) {
					return;
				}
				// A negative declared length means the whole file, which the single-argument
				// overload covers.
				if (fd.getDeclaredLength() < 0) {
					setDataSource(fd.getFileDescriptor());
				} else {
					setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
				}
				return;
			} catch (SecurityException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				// Closed in finally on both the success and the error path.
				if (fd != null) {
					fd.close();
				}
			}
		 }
		 // Fall back to the URI string when the content could not be opened
		 setDataSource(uri.toString());
	}

	@Override
	public void prepare() throws IOException, IllegalStateException {
		// Blocks until preparation ends, so it is refused on the main thread, where the prepared
		// and error events that end the wait are delivered.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException();
		}
		prepareAsync();
		try {
			synchronized (prepareLock) {
				// Polls every 100 ms as well as waiting for notify, so a state change made without
				// notify, such as PrepareThread falling back to CREATED, still ends the wait. An
				// interrupt returns at once, before preparation ends.
				while (PlayerState.PREOPENING == playerState || PlayerState.OPENING == playerState) {
					prepareLock.wait(100);
				}
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Prepares the player asynchronously. After a suspend, the previous settings are applied again first.
	 * @throws IllegalStateException Player was stopped or released
	 */
	@Override
	public void prepareAsync() throws IllegalStateException {
		// After suspend the native player was reset, so the source, view and every stored setting
		// are sent again before preparing.
		if(true == needsPrepareReinit)
		{
			try { setDataSource(dataSourceUrl); } catch (IOException e) { }

			// Rebinding previousSurfaceView restores the view suspend detached.
			setVideoView(previousSurfaceView);
			setScreenOnWhilePlaying(screenOnWhilePlaying);
			setAudioStreamType(audioStreamType);
			setLooping(looping);
			setHttpStreamingEventPlaylistEnabled(eventPlaylistEnabled);
			setHttpStreamingTypicalBitrate(typicalBitrate);
			setHttpStreamingMinimumBitrate(minBitrate);
			setHttpStreamingMaximumBitrate(maxBitrate);
			setHttpStreamingLiveSeekingEnabled(liveSeekingEnabled);
			setProxyUrl(proxyUrl);
			setProxyPort(proxyPort);
			setProxyType(proxyType);
			setCookie(cookie);
			setUserAgent(userAgent);
			setVerimatrixCompanyName(verimatrixCompanyName);
			setVerimatrixBootAddress(verimatrixBootAddress);
            setDRMCustomRights(drmCustomRights);
            setDRMLicenseAcquisitionUrl(drmLicenseUrl);
            setDRMCustomData(drmCustomData);

			needsPrepareReinit = false;
		}

        if (null != eventHandler) {
			// Set before the thread starts so prepare() sees PREOPENING at once.
			playerState = PlayerState.PREOPENING;
            new PrepareThread().start();
        }

    }

    private final class PrepareThread extends Thread {
        @Override
        public final void run() {
			// On success the main thread continues with 11001; on failure a state still PREOPENING
			// falls back to CREATED so prepare() returns.
			if (preparePlayer() && null != eventHandler) {
				Message msg = eventHandler.obtainMessage(11001);
				eventHandler.sendMessage(msg);
			} else if (PlayerState.PREOPENING == playerState) {
				playerState = PlayerState.CREATED;
			}
		}
	}

	/**
	 * Work done off the main thread before opening: session report, benchmark, system info and settings.
	 * @return {@code false} if the player was released meanwhile
	 */
	private boolean preparePlayer() {
		// Slow setup run on PrepareThread: session report, root check, benchmark, codec type
		// choice and native system info. released is checked between the steps so a reset or
		// suspend in progress stops it at the next step.
		if (released) {
			return false;
		}

		SharedPreferences 		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor	editor = prefs.edit();
		// Once a root check has given 1 it is reused from preferences; any other stored value is
		// checked again through native code.
		int rootBuffer = prefs.getInt("ROOT_BUFFER", 0);

		playbackSessionReport = new LVPlaybackSessionReport(appContext);

		// A loopback URL marks the session as offline in the report.
		if(null != dataSourceUrl && dataSourceUrl.contains("127.0.0.1") && null != playbackSessionReport)
		{
			playbackSessionReport.newValue("network_type", "OFFLINE");
		}

		if (1 != rootBuffer) {
			rootBuffer = SqNfMPGDFGDHDZARDDEOUA12300x();
		}

		editor.putInt("ROOT_BUFFER", rootBuffer);
		editor.commit();

		if (null != playbackSessionReport) {
			playbackSessionReport.newValue("rooted_device", rootBuffer);
		}

		if (null != playbackSessionReport) {
			playbackSessionReport.startSession();
		}

		if (released) {
			return false;
		}

		if(!isPlatformBenchmarkUpToDate(appContext))
		{
			// The benchmark can take long, so info events with MEDIA_INFO_BENCHMARK report its
			// start and its outcome to info listeners.
			eventHandler.sendMessage(Message.obtain(eventHandler, 200, MEDIA_INFO_BENCHMARK, MEDIA_INFO_BENCHMARK_STARTED));
			if(runBenchmarkInternal(appContext, false, true,  videoExperienceBenchmarkEnabled))
			{
				eventHandler.sendMessage(Message.obtain(eventHandler, 200, MEDIA_INFO_BENCHMARK, MEDIA_INFO_BENCHMARK_DONE));
			}
			else
			{
				eventHandler.sendMessage(Message.obtain(eventHandler, 200, MEDIA_INFO_BENCHMARK, MEDIA_INFO_BENCHMARK_FAIL));
			}
		}

		if (released) {
			return false;
		}

		LVFragmentationManager.getCodecTypeException(appContext, true);

		if (released) {
			return false;
		}

		// The retriever is asked again and the override applied afresh, so an override is never
		// carried from an older info object.
		systemInfo.codecTypeException = -1;
		systemInfo = LVSystemInfoRetriever.getSystemInfo(appContext);

		if(codecTypeOverride > 0)
		{
			boolean codecSupported;
			// Override support is checked before use: types 1, 2 and 7 need API 16 or later, 3 and
			// 4 need an API below 20, type 6 needs its library, and others pass. Asking for 3 on
			// API 21 leaves the choice to native code.
			switch(codecTypeOverride)
			{
				case CODECS_TYPE_HW_MC_TU:
				case CODECS_TYPE_HW_MC_NT:
				case CODECS_TYPE_HW_MC_TU_TV:
					codecSupported = Build.VERSION.SDK_INT >= 16;
					break;
				case CODECS_TYPE_HW_SF_TU:
				case CODECS_TYPE_HW_SF_NT:
					codecSupported =  Build.VERSION.SDK_INT < 20;
					break;
				case CODECS_TYPE_AML:
					codecSupported = LVLibraryLoader.isAmlCodecAvailable();
					break;
				default:
					codecSupported = true;
					break;
			}

			if(codecSupported)
			{
				systemInfo.codecTypeException = codecTypeOverride;
			}
		}

		if (released) {
			return false;
		}

		// From here views are bound fully by attachSurfaceView, and openPlayer relies on that.
		SqNfMPGDFGDHDZARDDEOUA12302L(systemInfo);
		surfaceBindingDeferred = true;

		if (released) {
			return false;
		}
                
		SqNfMPGDFGDHDZARDDEOUA123037();

		if (released) {
			return false;
		}

		LVSystemInfoRetriever.executeLongBenchmarks(false);

		// The report label is the text after the prefix marker up to the first underscore, with
		// dots replaced by underscores.
		String mSDKVer = LVMediaPlayer.mSDKVersionStatic;
		if (mSDKVer.contains("QuickPlayer-")) 
		{ // Multiple SDK version
			String relevantVersionLabel = mSDKVer.split("QuickPlayer-")[1];
			if (relevantVersionLabel != null) 
			{
				mSDKVer = relevantVersionLabel.split("_")[0];
			}
		}
		String versionLabel = mSDKVer.replace(".", "_");
		if (true == LVFragmentationManager.isFragmentationReportRequired(appContext, versionLabel)) {
			LVFragmentationManager.sendFragmentationReport(appContext, versionLabel);
		}

		if (released) {
			return false;
		}

		// Keeps the first buffering after prepare from being reported as new buffering.
		bufferingReported = true;
		return true;
	}

    private final class SurfaceWaitThread extends Thread {
        @Override
        public final void run() {
			// On success the main thread opens through 11002; otherwise a PREOPENING state falls
			// back to CREATED.
			boolean readyToOpen = awaitSurfaceReady();

			if (readyToOpen && eventHandler != null) {
				Message msg = eventHandler.obtainMessage(11002);
				eventHandler.sendMessage(msg);
			} else if (PlayerState.PREOPENING == playerState) {
				playerState = PlayerState.CREATED;
			}
        }
    }

	private boolean awaitSurfaceReady() {
		// Waits up to 50 times 100 ms, about 5 s, for the texture view or surface view, whichever
		// the view has; 12001 and 12002 wake it early. The result only tells whether the player is
		// still unreleased, not whether the surface became ready.
		boolean readyToOpen = false;
		if(released) {
			readyToOpen = false;
		} else {
	        if (16 <= Build.VERSION.SDK_INT && null != surfaceView) 
			{
				if ((TextureView) surfaceView.getMediaCodecTextureView() != null) 
				{
					synchronized(frameLock) 
					{
						try{
							for (int waitCount = 0; !isTextureViewReady() && waitCount < 50; ++waitCount) 
							{
								frameLock.wait(100);
							}
						}catch(InterruptedException in)
						{}
					}
				} 
				else if(surfaceView.getMediaCodecSurfaceView() != null)
				{
					synchronized (mediaCodecLock) 
					{
						try 
						{
							for (int waitCount = 0;!isSurfaceViewReady() && waitCount < 50;++waitCount) 
							{
								mediaCodecLock.wait(100);
							}
						} 
						catch (InterruptedException sex) 
						{
						}
					}
				}
			}	
			readyToOpen = !released;
		}
		return readyToOpen;
	}

	private void createSurfacePlayer() {
		// Asks the view to build its surface player for the codec type from native code
		// (performance flag off), handing it the handler for its later messages.
		if (released) {
			playerState = PlayerState.CREATED;
		} else {
			if (surfaceView != null) {
				try {
					createSurfacePlayerMethod.invoke(surfaceView, SqNfMPGDFGDHDZARDDEOUA12302h(systemInfo, false), eventHandler);
				} catch (Exception e) {
				}
			}

			if (released) {
				playerState = PlayerState.CREATED;
			}
		}
	}

	/**
	 * Binds the view fully, hides the layouts after a reset when allowed, enters OPENING and
	 * starts native opening. An IllegalStateException is turned into error event 100 with
	 * MEDIA_INFO_GENERIC and MEDIA_ERROR_ILLEGAL_STATE, so it reaches error listeners rather than
	 * the caller.
	 */
	private void openPlayer() {
		if (!released) {
			try {
				attachSurfaceView(surfaceView, 0);
				if (needsLayoutHide && clearVideoViewAtReset && surfaceView != null) {
					try {
						hideLayoutsMethod.invoke(surfaceView);
					} catch (Exception ex) {
					}
				}
				playerState = PlayerState.OPENING;
				SqNfMPGDFGDHDZARDDEOUA123008();
			} catch (IllegalStateException e) {
				if (eventHandler != null) {
					Message msg = eventHandler.obtainMessage(100);
					msg.arg1 = MEDIA_INFO_GENERIC;
					msg.arg2 = MEDIA_ERROR_ILLEGAL_STATE;
					eventHandler.sendMessage(msg);
				}
			}
		}
		// A released player never left PREOPENING, so it returns to CREATED here.
		if (PlayerState.PREOPENING == playerState) {
			playerState = PlayerState.CREATED;
		}
	}

	/**
	 * Gets the expiration time of the SDK
	 * @param ctx   Application context
    */
	public static int getSDKExpirationTime(android.content.Context ctx) {
		ensureLicenseLoaded(ctx);
        // -1 until the license has been loaded.
        return mSDKExpirationTimeStatic;
	}

	/**
	 * Gets the SDK version string. No player instance is required.
	 * @param ctx   Application context
    */
	public static String getSdkVersion(Context ctx) {
        ensureLicenseLoaded(ctx);
		// Trimmed in place so later comparisons with the stored benchmark version match.
		if(null != mSDKVersionStatic) {
			mSDKVersionStatic = mSDKVersionStatic.trim();
		}

        return mSDKVersionStatic;
	}

	/**
	 * Gets the unique identifier (UID) of the client. 
	 * @param ctx   Application context
	 */
	public static String getUniqueIdentifier(Context ctx) throws IllegalStateException, SecurityException {
		// Loaded only on the first call; later calls return the value read back then.
		if (mUID == null) {
            copyLicenseFile(ctx);
            SqNfMPGDFGDHDZARDDEOUA12302u(ctx, licensePath);
		}
		return mUID;
	}

	private boolean isSurfaceViewReady() {
		// Every link from view to surface is checked for null before isValid is asked.
		return (null != surfaceView
				&& null != surfaceView.getMediaCodecSurfaceView()
				&& null != surfaceView.getMediaCodecSurfaceView().getHolder()
				&& null != surfaceView.getMediaCodecSurfaceView().getHolder().getSurface() 
				&& true == surfaceView.getMediaCodecSurfaceView().getHolder().getSurface().isValid());
	}

	private  boolean  isTextureViewReady() {
		if ((null != surfaceView)) 
		{
			TextureView textureView = (TextureView) surfaceView.getMediaCodecTextureView();
			if (null != textureView) 
			{
				return textureView.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Signature of the running OS build.
	 *
	 * @return OS Signature
	 */
	private static String getOsSignature() {
		// Parts joined without separators; any change in release, build increment or API level
		// changes the string.
		return Build.VERSION.RELEASE + Build.VERSION.INCREMENTAL + Build.VERSION.SDK_INT;
	}

	/**
	 * Determines if the latest benchmark was run with the current application version, OS build and SDK version.
	 *
	 * @param context
	 *            Application context
	 * @return {@code true} if the benchmark is up to date, {@code false} if benchmark has to be done
	 */
	public static boolean isPlatformBenchmarkUpToDate(Context context) {
		// Stale when any of three stored values differs: app version code, OS signature or SDK
		// version. On a first run the defaults -1 and "" never match, so the benchmark runs.
		boolean updateNeeded = false;
		int previousAppVersionCode;
		previousAppVersionCode = context.getSharedPreferences("quickplayerBenchmarkPrefs", Context.MODE_PRIVATE).getInt("lastAppVersionCode", -1);
		if (previousAppVersionCode != getAppVersionCode(context)) {
			updateNeeded = true;
		}

		if (context.getSharedPreferences("quickplayerBenchmarkPrefs", Context.MODE_PRIVATE).getString("lastOSSignature", "")
				.equalsIgnoreCase(getOsSignature()) == false) {
			updateNeeded = true;
		}

		// getSdkVersion may load the license here if it has not been loaded yet.
		if (context.getSharedPreferences("quickplayerBenchmarkPrefs", Context.MODE_PRIVATE).getString("lastSDKVersion", "").equals(getSdkVersion(context)) == false) {
			updateNeeded = true;
		}

		return updateNeeded == false;
	}

	/*
	 * Called from native code when an interesting event happens. This method just
	 * uses the EventHandler system to post the event back to the main app thread.
	 * We use a weak reference to the original LVMediaPlayer object so that the native
	 * code is safe from the object disappearing from underneath it.
	 */
	@SuppressWarnings("unchecked")
	private static void postEventFromNative(Object mediaplayer_ref,
											int what, int arg1,
											int arg2, Object obj) {
       // A null reference or a player already collected drops the event; otherwise it is queued
       // for EventHandler on the main thread with its codes and object unchanged.
       if (mediaplayer_ref == null) {
            return;
        }

	   LVMediaPlayer mp = (LVMediaPlayer) ((WeakReference)mediaplayer_ref).get();
	   if (mp != null && mp.eventHandler != null)
	   {
			 Message m = mp.eventHandler.obtainMessage(what, arg1, arg2, obj);
			 mp.eventHandler.sendMessage(m);
	   }
	}

	/**
	 * Runs the platform benchmark if it is not up to date or if forced. It cannot run while a player instance exists.
	 * 
	 * @param context
	 *            Application context
	 * @param forceBenchmark
	 *            To force the benchmark to be run
	 * @return {@code false} if the benchmark could not be run or failed
	 */
	public synchronized static boolean runPlatformBenchmark(Context context, boolean forceBenchmark) {
		// Called by the app, so it is refused while any player exists.
		return runBenchmarkInternal(context, forceBenchmark, false, false);
	}

	/**
	 * Runs the platform benchmark if it is not up to date or if forced. It cannot run while a player instance exists.
	 * 
	 * @param context
	 *            Application context
	 * @param forceBenchmark
	 *            To force the benchmark to be run
	 * @param executeLongBenchmarks
	 * 			Whether the long benchmarks are run as well
	 * @return {@code false} if the benchmark could not be run or failed
	 */
	public synchronized static boolean runPlatformBenchmark(Context context, boolean forceBenchmark, boolean executeLongBenchmarks) {
		return runBenchmarkInternal(context, forceBenchmark,false, executeLongBenchmarks);
	}

	/**
	 * Returns the report without the validity checks of getPlaybackSessionReport, only subject to
	 * the native enable check.
	 */
	LVPlaybackSessionReport getNonFilteredPlaybackSessionReport() {
		if (!SqNfMPGDFGDHDZARDDEOUA12302o()) {
			return null;
		}
		return playbackSessionReport;
	}
	/**
	 * Returns the {@link LVPlaybackSessionReport} with the metrics of the playback session, or null if the report
	 * is disabled, missing, terminated or holds incomplete values.
	 */
	public LVPlaybackSessionReport getPlaybackSessionReport() {
		// Refreshes, then returns null when the session ended with a terminated code or any of
		// seven listed metrics is still negative; only a complete, unterminated report is handed
		// out.
		if (!SqNfMPGDFGDHDZARDDEOUA12302o()) {
			return null;
		}
		if (null == playbackSessionReport)
			return null;

		playbackSessionReport.refresh();

		if (((String) playbackSessionReport.attributes.get("terminated_code")).length() > 0) {
			return null;
		}

		if (((Integer) playbackSessionReport.getMetric("average_bitrate")).intValue() < 0) {
			return null;
		}

		if (((Integer) playbackSessionReport.getMetric("average_bandwidth")).intValue() < 0) {
			return null;
		}

		if (((Integer) playbackSessionReport.getMetric("average_time_in_rebuffering")).intValue() < 0) {
			return null;
		}

		if (((Integer) playbackSessionReport.getMetric("nb_alternate_switch_dn")).intValue() < 0) {
			return null;
		}

		if (((Integer) playbackSessionReport.getMetric("nb_alternate_switch_up")).intValue() < 0) {
			return null;
		}

		if (((Integer) playbackSessionReport.getMetric("session_duration")).intValue() < 0) {
			return null;
		}

		if (((Integer) playbackSessionReport.getMetric("rebuffering_count")).intValue() < 0) {
			return null;
		}

		return playbackSessionReport;
	}

	/**
	 * Add some secondary Content.
	 */
	public void addSecondaryContent(LVSecondaryContent secondaryContent) {
		SqNfMPGDFGDHDZARDDEOUA123002(secondaryContent);
	}

	/**
	 * Returns true when video experience can be enabled.
	 */
	public boolean canVideoExperienceBeEnabled() throws IllegalStateException, UnsupportedOperationException {
		return SqNfMPGDFGDHDZARDDEOUA123026();
	}

	/**
	 * Cancel any scheduled additional content stream.
	 */
	public void cancelSecondaryContent() {
		SqNfMPGDFGDHDZARDDEOUA123001();
	}

	/**
	 * Changes the display mode of the video.
	 * @param mode One of DISPLAY_MODE_FIT, DISPLAY_MODE_STRETCH or DISPLAY_MODE_CROP
	 */
	public void changeDisplayMode(final int mode) {
        // Native code gets the mode first so the ratio read back matches it; the view is then
        // sized with the current video width and height, and the mode is stored so later binds and
        // prepared events apply it again.
        SqNfMPGDFGDHDZARDDEOUA123012(mode);
        if (null != surfaceView)
        {
            try {
                aspectRatioMethod.invoke(surfaceView, SqNfMPGDFGDHDZARDDEOUA123017());
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            } catch (NullPointerException e) {}

            surfaceView.changeDisplayMode(mode, getVideoWidth(), getVideoHeight());
        }
		displayMode = mode;
	}

	/**
	 * Closes an external subtitle file.
	 */
	public void closeSubtitleFile() throws IllegalStateException,UnsupportedOperationException {
        // A queued subtitle message is dropped and the screen cleared before native code closes
        // the file.
        if (surfaceView != null) {
			eventForwarder.removeMessages(0);
			// 2201: clear the displayed subtitles
			Message m = Message.obtain(null, 0, 2201, 0);
			eventForwarder.sendMessage(m);

		}
		SqNfMPGDFGDHDZARDDEOUA12300i();
	}

	/**
	 * Decodes the image at the given time.
	 */
	public int decodeFrame(int frameTimeUs) throws IllegalStateException{
		return SqNfMPGDFGDHDZARDDEOUA12300d(frameTimeUs);
	}

	/**
	 * Enables/Disables the subtitle display on the video view.
	 */
	public void enableSubtitlesOSD(boolean enable)
	{
		// Enabling only sets the flag; subtitle events that arrive later are drawn. Disabling also
		// drops a queued one and clears the screen.
		if(true == enable)
		{
			subtitlesOsdEnabled = true;
		}
		else
		{
			subtitlesOsdEnabled = false;
			eventForwarder.removeMessages(0);
			if (surfaceView != null) {
				Message m = Message.obtain(null, 0, 2201, 0);
				eventForwarder.sendMessage(m);
			}
		}
	}

	/**
	 * Forces the display aspect ratio of the video.
	 *
	 * @param ratio aspect ratio to use
	 */
	public void forceDisplayAspectRatio(float ratio) {
		// Native code takes the ratio and the resulting pixel aspect ratio is read back for the
		// view.
		SqNfMPGDFGDHDZARDDEOUA12300L(ratio);

		if (null != surfaceView)
		{
			try {
                aspectRatioMethod.invoke(surfaceView, SqNfMPGDFGDHDZARDDEOUA123017());
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
			} catch (NullPointerException e) {}
		}
	}

	/**
	 * Enables or disables multithread decoding.
	 */
	public void forceMultithreadDecoding(boolean yesOrNo) {
		SqNfMPGDFGDHDZARDDEOUA12300k(yesOrNo);
	}

	/**
	 * Returns the description of the alternates of the stream.
	 */
	public LVAlternateInfo[] getAlternatesInfo() {
		return (LVAlternateInfo[]) SqNfMPGDFGDHDZARDDEOUA12301z();
	}

	/**
	 * Returns list of all detected Audio tracks.
	 */
	public LVAudioTrack[] getAudioTracks() {
		// While casting, returns a new array of the receiver's tracks; otherwise the native array
		// is cast to LVAudioTrack[].
		if ((null != castSession) && isCasting()) {
			LVAudioTrack[] retArray = new LVAudioTrack[castAudioTracks.size()];
			castAudioTracks.toArray(retArray);
			return retArray;
		}
		else
		{
			return (LVAudioTrack[]) SqNfMPGDFGDHDZARDDEOUA12301x();
		}
	}

	public int getCodecsType() {
		// Asks native code with the performance flag on, and stores a label for the overlay; any
		// value outside 1 to 7 clears it.
		final int codecType = SqNfMPGDFGDHDZARDDEOUA12302h(systemInfo, true);
		switch(codecType)
		{
		case CODECS_TYPE_HW_MC_TU:
			codecTypeName = "HW/MC_TU";
			break;
		case CODECS_TYPE_HW_MC_NT:
			codecTypeName = "HW/MC_NT";
			break;
		case CODECS_TYPE_HW_SF_TU:
			codecTypeName = "HW/SF_TU";
			break;
		case CODECS_TYPE_HW_SF_NT:
			codecTypeName = "HW/SF_NT";
			break;
		case CODECS_TYPE_SW:
			codecTypeName = "SW";
			break;
		case CODECS_TYPE_AML:
			codecTypeName = "HW/AML";
			break;
		case CODECS_TYPE_HW_MC_TU_TV:
			codecTypeName = "HW/MC_TU_TV";
			break;
		default:
			codecTypeName = null;
			break;
		}

		return codecType;
	}

	/**
	 * Current buffer level.
	 */
	public int getCurrentBufferLevel() {
		return SqNfMPGDFGDHDZARDDEOUA12300q();
	}

	/**
	 * Get the current playback position.
	 *
	 * @return The current position in milliseconds
	 */
	@Override
	public int getCurrentPosition() {
		
		// Casting gives the remote client's estimate. With the live-seek API on, the position is
		// measured from the window start: offset 60 000 minus 5 000 paused gives 55 000 while
		// playing, and paused 2 000 ms ago it gives 53 000. Any other state in that mode gives 0.
		int retValue;
		if((null != castSession) && isCasting())
		{
			retValue = (int)castSession.getRemoteMediaClient().getApproximateStreamPosition();
		}
		else if(true == apiModeForLiveSeek)
		{
            refreshLiveSeekWindow();
            
			if(liveSeekingEnabled && null != liveSeekWindow)
			{
				switch(currentState)
				{
					case PlayerState.PAUSED:
					case PlayerState.BUFFERING:
						retValue =   (int) ( (liveWindowOffset -pausedDuration) - (System.currentTimeMillis() - pauseStartTime));
						break;
					case PlayerState.PLAYING:
						retValue = (liveWindowOffset - pausedDuration);
						break;
					default:
						retValue = 0;
						break;
				}
			}
			else
			{
				retValue =  SqNfMPGDFGDHDZARDDEOUA12300O();
			}
		}else
		{
			retValue =  SqNfMPGDFGDHDZARDDEOUA12300O();
		}
		
		// Only positive positions are kept for resuming after a Cast session change.
		if(retValue > 0)
		{
			lastPosition = retValue;
		}
		return retValue;
	}

	/**
	 * Returns the current UTC time of the playback.
	 */
	public int getCurrentUTCTime() {
		return SqNfMPGDFGDHDZARDDEOUA12300p();
	}

	/**
	 * @return Duration of media
	 */
	@Override
	public int getDuration() {
		return SqNfMPGDFGDHDZARDDEOUA12300r();
	}
	/**
	 * @return Number of failed tasks
	 */
	public int getExperienceMetricsFail() throws IllegalStateException,UnsupportedOperationException{
		return SqNfMPGDFGDHDZARDDEOUA12302n();
	}

	/**
	 * @return Number of successful tasks
	 */
	public int getExperienceMetricsSuccess() throws IllegalStateException,UnsupportedOperationException{
		return SqNfMPGDFGDHDZARDDEOUA12302m();
	}

	/**
	 * Returns the bitmap of the frame at the given time.
	 */
	public Bitmap getFrameAt(int timeUs) {
		// RGB_565 uses 2 bytes a pixel, so 1280 x 720 needs a 1 843 200 byte buffer. A
		// non-positive size returns null without decoding.
		final int videoWidth = SqNfMPGDFGDHDZARDDEOUA123014();
		final int videoHeight = SqNfMPGDFGDHDZARDDEOUA123016();
		if (videoWidth <= 0 || videoHeight <= 0) {
			
			return null;
		}
		
		Bitmap retBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
		ShortBuffer buffer = ByteBuffer.allocateDirect(videoWidth * videoHeight * 2).asShortBuffer();
		((Buffer) buffer).position(0);
		// The position is reset before and after the native fill so copyPixelsFromBuffer reads
		// from the first pixel.
		SqNfMPGDFGDHDZARDDEOUA123018(buffer, videoWidth, videoHeight, timeUs);
		((Buffer) buffer).position(0);
		retBitmap.copyPixelsFromBuffer(buffer);

		return retBitmap;
	}

	/**
	 * Returns the bitrate of the current alternate.
	 */
	public int getHttpStreamingAlternateBitrate() {
		return SqNfMPGDFGDHDZARDDEOUA12301e();
	}

	/**
	 * Returns the current bitrate.
	 */
	public int getHttpStreamingCurrentBitrate() {
		return SqNfMPGDFGDHDZARDDEOUA12301c();
	}

	/**
	 * Returns the live seeking window.
	 * 
	 * @return A list with two values, or null when the window is not available.
	 */
	public int[] getHttpStreamingLiveSeekingWindow() {
		// Native code returns [0, 0] when there is no window; that and null both become null here.
		int[] liveSeekingWindow = SqNfMPGDFGDHDZARDDEOUA12302e();
		if(liveSeekingWindow == null
				|| (liveSeekingWindow.length == 2 && liveSeekingWindow[0] == 0 && liveSeekingWindow[1] == 0)) {
			return null;
		}
		return liveSeekingWindow;
	}

	/**
	 * Retrieves the id3 metadata.
	 */
	public ByteBuffer getHttpStreamingMetadataId3() throws IllegalStateException {
		// Size first, then a direct buffer of that size is filled; a size of zero or less returns
		// null.
		int size = SqNfMPGDFGDHDZARDDEOUA123029Size();
		if(size <= 0) {
			return null;
		}
		ByteBuffer  content = ByteBuffer.allocateDirect(size);
		if(content != null) {
			SqNfMPGDFGDHDZARDDEOUA123029(content, size);
		}
		return content;
	}

	/**
	 * Returns the URL of the stream.
	 */
	public String getStreamURL() {
		// The native call refreshes mStreamURL before it is returned.
		SqNfMPGDFGDHDZARDDEOUA123006();
		return mStreamURL;
	}

	/**
	 * Returns the internal subtitle currently displayed.
	 */
	public LVSubtitle getSubtitle() throws UnsupportedEncodingException {
		return getSubtitle(0);
	}

	/**
	 * Returns the subtitle with the given id.
	 */
	public LVSubtitle getSubtitle(int id) throws UnsupportedEncodingException {
        // Native code fills an empty subtitle; a false result returns null. Formats 0 and 1 use
        // the selected track charset, 2 is UTF-8, 3 UTF-16LE, anything else "unicode".
        LVSubtitle subtitle = new LVSubtitle("emptySub");
		boolean result = SqNfMPGDFGDHDZARDDEOUA12300e(subtitle, id);
		if (!result)
			return null;

		subtitleFormat = subtitle.getFormat();

		switch (subtitleFormat) {
		case 0:
		case 1:
			// Text that is not valid UTF-8 falls back to Cp1252
			boolean invalidUtf8 = subtitleCharset.equals("UTF-8")
					&& new String(subtitle.getRAWText(), "UTF-8").getBytes().length != subtitle.getRAWText().length;
			// Text that is not valid UTF-8 changes length on the round trip: a lone byte 0xE9
			// decodes to U+FFFD, which encodes to 3 bytes, so 1 differs from 3 and Cp1252 is used.
			if (!invalidUtf8) {
				subtitle.setText(subtitle.getRAWText(), subtitleCharset);
			} else {
				subtitle.setText(subtitle.getRAWText(), "Cp1252");
			}
			break;
		case 2:
			subtitle.setText(subtitle.getRAWText(), "UTF-8");
			break;

		case 3:
			subtitle.setText(subtitle.getRAWText(), "UTF-16LE");
			break;

		default:
			subtitle.setText(subtitle.getRAWText(), "unicode");
			break;
		}

		return subtitle;
	}

	/**
	 * Returns list of all detected subtitle tracks.
	 */
	public LVSubtitleTrack[] getSubtitleTracks() {
		// While casting, returns a new array of the receiver's tracks; otherwise the native array
		// is cast to LVSubtitleTrack[].
		if ((null != castSession) && isCasting()) {
			LVSubtitleTrack[] retArray = new LVSubtitleTrack[castSubtitleTracks.size()];
			castSubtitleTracks.toArray(retArray);
			return retArray;
		}
		else
		{
			return (LVSubtitleTrack[]) SqNfMPGDFGDHDZARDDEOUA12300eTracks();
		}
	}

	/**
	 * Returns the current video experience mode.
	 */
	public int getVideoExperienceMode() throws IllegalStateException, UnsupportedOperationException {
		return SqNfMPGDFGDHDZARDDEOUA123025();
	}

	/** Returns the height of the video.
	*/
	@Override
	public int getVideoHeight() {
			return SqNfMPGDFGDHDZARDDEOUA123015();
	}

	/** Returns the width of the video.
	*/
	@Override
	public int getVideoWidth() {
		return SqNfMPGDFGDHDZARDDEOUA123013();
	}

	/**
	 * @return If the current alternate is audio only
	 */
	public boolean isHttpStreamingAlternateAudioOnly() {
		return SqNfMPGDFGDHDZARDDEOUA12301f();
	}

	public boolean isCasting() {
		// A session that exists but is not connected counts as not casting.
		return castSession != null ? castSession.isConnected() : false;
	}

	@Override
	public boolean isLooping() {
		return SqNfMPGDFGDHDZARDDEOUA12300w();
	}

	@Override
	public boolean isPlaying() {
		// The remote client is not asked; castPaused set by pause and start decides.
		if (castSession != null && isCasting()) {
			return !castPaused;
		} else {
			return SqNfMPGDFGDHDZARDDEOUA12300n();
		}
	}

	/**
	 * Loads an external subtitle file.
	 */
	public void openSubtitleFile(String path) throws IllegalStateException ,IOException, UnsupportedOperationException {
		// Loads the file, resets the format and charset, then selects the first track of type 1,
		// whose name chooses its charset from the language table.
		if (surfaceView != null) {
			eventForwarder.removeMessages(0);
			Message m = Message.obtain(null, 0, 2201, 0);
			eventForwarder.sendMessage(m);
		}
		SqNfMPGDFGDHDZARDDEOUA12300h(path);
		subtitleFormat = -1;
		subtitleCharset = defaultCharset;
		// No tracks after loading leaves nothing selected.
		LVSubtitleTrack tracks[] = getSubtitleTracks();
		if (tracks==null || tracks.length<=0)
			return;

		// Select the first external subtitle track
		for (int i=0;i<tracks.length;i++)
		{
			if (1 == tracks[i].getSubtitleType())
			{
				setSubtitleTrack(tracks[i].getName(), 1);
				return;
			}
		}
	}

	/**
	 * Pauses playback.
	 */
	@Override
	public void pause() throws IllegalStateException {
		// The wake lock and session time stop before the pause command, for Cast and native
		// playback alike.
		setScreenWakeLock(false);
		if (playbackSessionReport != null) {
			playbackSessionReport.pauseSession();
		}

		if ((null != castSession) && isCasting()) {
			castSession.getRemoteMediaClient().pause();
			castPaused = true;
		} else {
			SqNfMPGDFGDHDZARDDEOUA12300m();
			// Only a PLAYING live session moves to PAUSED; the noted time is used by
			// getCurrentPosition and added to pausedDuration when start resumes.
			if(apiModeForLiveSeek && PlayerState.PLAYING == currentState)
			{
				setPlayerState(PlayerState.PAUSED);
				pauseStartTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Releases the player and its native resources.
	 */
	@Override
	public void release() {
        // The receiver is told to stop with a JSON message on the channel set by
        // setCastChannelName.
        if ((null != castSession) && isCasting()) {
            castPaused = false;
            castSession.sendMessage(castChannelName, "{\"stopRemotePlayer\":\"\"}");
        }
		if(null != this.frameObserver)
		{
			this.frameObserver.removeObserver(this.eventHandler);
			this.frameObserver = null;
		}
		setScreenWakeLock(false);
		updateKeepScreenOn();
		// Listeners are cleared before native release so events still queued have no one to reach.
		preparedListeners.clear();
		bufferingListeners.clear();
		downloadListeners.clear();
		completionListeners.clear();
		seekListeners.clear();
		errorListeners.clear();
		infoListeners.clear();
		videoSizeListeners.clear();
		surfaceView = null;
		mVideoViewOpenGL = null;
		released = true;
		// Marks the player as released before native release so a running preparePlayer or surface
		// wait stops.
		playerState = PlayerState.RELEASING;
		instances.remove(this);
		flushSessionReport();
		this.playbackSessionReport = null;
		fingerprintData.setBuffer(null, 0);

        int codecMetricsSuccess = SqNfMPGDFGDHDZARDDEOUA12302m();
        int codecMetricsFail = SqNfMPGDFGDHDZARDDEOUA12302n();

        // A report is sent only when at least one count is set, not both are zero, and the pair
        // differs from the stored pair: success 3 and fail 0 against stored 2 and 0 are sent.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        successBuffer = sharedPref.getInt("SUCCESS_BUFFER",-2);
        failBuffer = sharedPref.getInt("FAIL_BUFFER",-2);

        // Report metrics that are set, non-zero and different from the stored ones
        if ((-1 != codecMetricsSuccess || -1 != codecMetricsFail)
                && (codecMetricsSuccess != 0 || codecMetricsFail != 0)
                && (successBuffer != codecMetricsSuccess || failBuffer != codecMetricsFail)) {

            LVSystemInfoRetriever.executeLongBenchmarks(false);

            // Same version label as in preparePlayer: text after the marker up to the first
            // underscore, dots replaced by underscores.
            String mSDKVer = LVMediaPlayer.mSDKVersionStatic;
            if (mSDKVer.contains("QuickPlayer-")) 
			{ // Multiple SDK version
                String relevantVersionLabel = mSDKVer.split("QuickPlayer-")[1];
				if (relevantVersionLabel != null) 
				{
					mSDKVer = relevantVersionLabel.split("_")[0];
				}
            }

            String versionLabel = mSDKVer.replace(".", "_");
            LVFragmentationManager.sendExperienceReport(appContext, versionLabel, codecMetricsFail, codecMetricsSuccess);
        }

		SqNfMPGDFGDHDZARDDEOUA12300s();
		platformProbe = null;

		// The DRM session belongs to this player and is released with it.
		if (null != drmSession) {
			drmSession.release();
			drmSession = null;
		}

		if (null != mSurfaceTextureMediaCodec) {
			mSurfaceTextureMediaCodec = null;
		}

        // Stops session callbacks from calling suspend and prepareAsync on a released player.
        if (null != castSessionManager) {
            castSessionManager.removeSessionManagerListener(castSessionListener);
        }
    }

	public void removeOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingListeners.remove(listener);
	}

	public void removeOnCompletionListener(OnCompletionListener listener) {
		completionListeners.remove(listener);
	}

	public void removeOnDownloadUpdateListener(OnDownloadUpdateListener listener) {
		downloadListeners.remove(listener);
	}

	public void removeOnErrorListener(OnErrorListener listener) {
		errorListeners.remove(listener);
	}

	public void removeOnInfoListener(OnInfoListener listener) {
		infoListeners.remove(listener);
	}

	public void removeOnPreparedListener(OnPreparedListener listener) {
		preparedListeners.remove(listener);
	}

	public void removeOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekListeners.remove(listener);
	}

	public void removeOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		videoSizeListeners.remove(listener);
	}

	/**
	 * Restores the player to its idle state.
	 */
	@Override
	public void reset() {
        // released is held true while pending work is cancelled so preparePlayer gives up, then
        // cleared once the wait ends.
        released = true;
        if ((null != castSession) && isCasting())
        {
            castSession.getRemoteMediaClient().stop();
        }

		if(null != this.frameObserver)
		{
			this.frameObserver.removeObserver(this.eventHandler);
			this.frameObserver = null;
		}

        if (eventHandler != null) {
			// Any pending open or prepared message means preparation will not finish, so the state
			// goes back to CREATED before the queue is cleared.
			if(eventHandler.hasMessages(11001))
			{
				playerState = PlayerState.CREATED;
			}
			if(eventHandler.hasMessages(11002))
			{
				playerState = PlayerState.CREATED;
			}
			if(eventHandler.hasMessages(1))
			{
				playerState = PlayerState.CREATED;
			}
           eventHandler.removeCallbacksAndMessages(null);
        }
		// Wait for a pending preparation to leave the PREOPENING state
		for (int waitMs = 0; PlayerState.PREOPENING == playerState && waitMs < 1000; waitMs += 50) {
			// Waits at most 1 s, 20 sleeps of 50 ms, for a preparation still in PREOPENING.
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}

        if (surfaceView != null) {
			eventForwarder.removeMessages(0);
			Message m = Message.obtain(null, 0, 2201, 0);
			eventForwarder.sendMessage(m);
        }

		// Subtitle drawing stays off until enableSubtitlesOSD is called again.
		subtitlesOsdEnabled = false;

        released = false;
        // The next openPlayer hides the old picture if clearVideoViewAtReset allows it.
        needsLayoutHide = true;

        this.setScreenWakeLock(false);

        alternatesInfo = null;
        selectedAudioTrack = null;
        SqNfMPGDFGDHDZARDDEOUA12300t();

        // Unbinds the view from native code; the app must set a view again before the next
        // prepare.
        attachSurfaceView(null, 0);
        previousSurfaceView = null;
        surfaceBindingDeferred = false;
        surfaceLayoutMode = -1;
        // A second clear drops messages queued during the steps above.
        eventHandler.removeCallbacksAndMessages(null);

        fingerprintFlagA = false;
        fingerprintFlagB = false;
        apiModeForLiveSeek  = false;
        liveSeekingEnabled = false;
        previousState = PlayerState.STOPPED;
        currentState = PlayerState.STOPPED;
        liveSeekWindow = null;
        liveLatestPosition = 0;
        liveWindowOffset  = 0;
        pausedDuration = 0;
        codecTypeOverride = 0;
		flushSessionReport();
		// The old report is flushed and a fresh one started, so metrics never span two sources.
		playbackSessionReport = new LVPlaybackSessionReport(appContext);
        // Native code gets the same settings as in the constructor, since the native reset clears
        // them.
        if (filesDirPath != null)
        	SqNfMPGDFGDHDZARDDEOUA12301m(filesDirPath);
        if (licensePath != null)
        	SqNfMPGDFGDHDZARDDEOUA12301n(licensePath);
        if (licensePath != null)
        	SqNfMPGDFGDHDZARDDEOUA12302v(appContext, licensePath);
        SqNfMPGDFGDHDZARDDEOUA12301q("lib"+LVLibraryLoader.getLibraryName()+".so");
        SqNfMPGDFGDHDZARDDEOUA12301r(appContext.getPackageName());
		
        if (!LVPlatformAnalyzer.supportsMultithreadDecoding()) {
            forceMultithreadDecoding(false);
        }

        configureBitrateLimits(appContext);

        Logger.setDebugEnabled(false);
		if(SqNfMPGDFGDHDZARDDEOUA12301s(flagShowPlayerInfo))
		{
			setDebugOption(SquadeoDebug.SQUADEO_DBG_OPT_SHOW_PLAYER_INFO, false);
		}
		else
		{
			setDebugOption(SquadeoDebug.SQUADEO_DBG_OPT_SHOW_PLAYER_INFO, true);
		}
		fingerprintData.setBuffer(null, 0);
	}
	/**
	 * Seeks to the specified time position. With live seeking, the position is relative to the start of the live window.
	 * 
	 * @param msec
	 *            the offset in milliseconds from the start to seek to
	 */
	@Override
	public void seekTo(int msec) throws IllegalStateException{
		// Seeks count as the end of a buffering period for the report. With the live-seek API on,
		// the offset is taken from the window start: window start 35 000 and seekTo(10 000) seek
		// to 45 000.
		bufferingReported = true;
		refreshLiveSeekWindow();
		if(true == apiModeForLiveSeek && liveSeekingEnabled && null != liveSeekWindow)
		{
			msec += liveSeekWindow[0];
		}
		if (castSession != null && isCasting()) {
			castSession.getRemoteMediaClient().seek(msec);
		} else {
			SqNfMPGDFGDHDZARDDEOUA12300c(msec);
		}
	}

	/**
	 * Selects the alternate to play.
	 * 
	 * @param index
	 *            alternate index, -1 for automatic mode
	 */
	public int setAlternateByIndex(int index) throws IllegalStateException,UnsupportedOperationException {
		return SqNfMPGDFGDHDZARDDEOUA123020(index);
	}

	/**
	 * Sets the audio booster mode.
	 * 
	 * @param mode
	 *            -1 for automatic mode, else the booster level
	 */
	public void setAudioBoosterMode(int mode) throws UnsupportedOperationException{
		// -1 selects automatic boosting; any other value is a manual level, so 3 sends (1, true,
		// 3).
		if (-1 == mode) {// Auto Mode
			SqNfMPGDFGDHDZARDDEOUA123038(1, false, 0);
		} else {// Manual Mode
			SqNfMPGDFGDHDZARDDEOUA123038(1, true, mode);
		}
	}

	@Override
	public void setAudioStreamType(int streamtype) {
	  // Stored for the replay after suspend.
	  audioStreamType = streamtype;
      SqNfMPGDFGDHDZARDDEOUA12300u(streamtype);
    }

	/**
	 * Selects the audio track with the given name.
	 * 
	 * @param audioId
	 *            Name of a track returned by {@link #getAudioTracks()}
	 * @return 0 on success, -1 if the name is null, or the native error code
	 */
	public int setAudioTrack(String audioId)  throws IllegalStateException,UnsupportedOperationException{
		// While casting, the name is looked up in the receiver's tracks and the matching receiver
		// id is sent as JSON. Natively the name is stored as the selection only when the result is
		// 0.
		if (audioId == null) {
			return -1;
		}
		if ((null != castSession) && isCasting()) {
			int index = 0;
			for (LVAudioTrack track : castAudioTracks) {
				if (track.getName().equals(audioId)) {
					int trackID = castAudioTrackIds.get(index);
					castSession.sendMessage(castChannelName, "{\"setAudioTrack\":" + trackID + "}");
					return 0;
				}
				index++;
			}
			return 0;
		} else {
			int result = SqNfMPGDFGDHDZARDDEOUA12301y(audioId);
			if (result == 0)
				selectedAudioTrack = audioId;
			return result;
		}
	}

    public void setCastChannelName(String channelName)
    {
        // The listener is created once; it is registered now when a session exists, otherwise
        // onSessionStarted registers it.
        castChannelName = channelName;
        if (null == castMessageListener) {
            castMessageListener = new CastMessageListener();
            if (null != castSession) {
                try {
                    castSession.setMessageReceivedCallbacks(castMessageListener.getNamespace(), castMessageListener);
                } catch (IOException e) {
                }
            }
        }
    }

    public void setCastContext(CastContext context)
    {
        // A non-null context registers the session listener and takes the current session; null
        // unregisters it and drops the session and message listener.
        castContext = context;
        if (null != castContext) {
            if (null == castSessionListener) {
                castSessionListener = new CastSessionListener();
            }
            castSessionManager = castContext.getSessionManager();
            castSessionManager.addSessionManagerListener(castSessionListener);
            castSession = castSessionManager.getCurrentCastSession();
            if (null != castMessageListener && null != castSession) {
                try {
                    castSession.setMessageReceivedCallbacks(castMessageListener.getNamespace(), castMessageListener);
                } catch (IOException e) {
                }
            }
        } else {
            if (null != castSessionManager) {
                castSessionManager.removeSessionManagerListener(castSessionListener);
            }
            castSessionManager = null;
            castSession = null;
            castMessageListener = null;
        }
    }

    public void setCastMetadata(MediaMetadata metadata)
    {
        castMetadata = metadata;
    }

    /**
     * Whether the player layouts are hidden when the player is opened after a reset.
     * @param clearVideoViewAtReset
     */
    public void setClearVideoViewAtReset(boolean clearVideoViewAtReset) {
        // Read by openPlayer after a reset.
        this.clearVideoViewAtReset = clearVideoViewAtReset;
    }

    /**
	 * Sets the cookie used for HTTP requests.
	 */
	public void setCookie(String cookie) {
		// Null is stored but not sent, so the native cookie stays as it was.
		this.cookie = cookie;

		if (null != cookie) {
			SqNfMPGDFGDHDZARDDEOUA12301k(cookie);
		}
	}

	/**
	 * Sets custom options. Supported keys are the {@link CustomMode} names; unknown keys are passed to the native player.
	 * 
	 * @param customOptions
	 *            map of option names to values
	 * @throws IllegalArgumentException An option has an invalid value
	 * @throws UnsupportedOperationException Option is not supported
	 */
	public void setCustomMode(Map customOptions) throws IllegalArgumentException,UnsupportedOperationException {
		// Keys handled in Java: AdaptiveBitrateSensitivity LOW sends (1, 0) and HIGH (3, -1),
		// other values are ignored; LiveLatency sends (3, value); the HLS live-seek API mode value
		// 1 turns the Java bookkeeping on; the offline path is copied from assets first; CodecType
		// 0 to 7 is kept for the next preparation. Every other key, and the scrubbing mode, goes
		// to the native generic option call. Values must be Integer or String as each branch casts
		// them.
		if (customOptions != null) {
			for (Object opt : customOptions.keySet()) {
				String option = (String) opt;

				if (option.equals(CustomMode.ADAPTIVE_BITRATE_SENSITIVITY)) {
					int bufferingLevel = (Integer) customOptions.get(option);
					if (CustomMode.LOW == bufferingLevel) {
						SqNfMPGDFGDHDZARDDEOUA12302j(1, 0);
					} else if (CustomMode.HIGH == bufferingLevel) {
						SqNfMPGDFGDHDZARDDEOUA12302j(3, -1);
					}
				} else if (option.equals(CustomMode.LIVE_LATENCY)) {
					int liveLatency = (Integer) customOptions.get(option);
					SqNfMPGDFGDHDZARDDEOUA12302j(3, liveLatency);
				} else if (option.equals("ZeroLagAlternateSwicthDemo")) {
					SqNfMPGDFGDHDZARDDEOUA12302j(2, 0);
				} else if (option.equals(CustomMode.API_MODE_FOR_HLS_LIVESEEK)) {
					int apiMode = (Integer) customOptions.get(option);
					if (1 == apiMode) {
						apiModeForLiveSeek = true;
					} else {
						apiModeForLiveSeek = false;
					}
				} else if(option.equals(CustomMode.FAAS_OFFLINE_MODE)) {
					String path = (String) customOptions.get(option);
					path = copyOfflineDatabase(path);
					LVFragmentationManager.setOfflineMode(path);
				} else if(option.equals(CustomMode.SCRUBBING_MODE)) {
					SqNfMPGDFGDHDZARDDEOUA12302k(option, customOptions.get(option));
				} else if(option.equals(CustomMode.CODEC_TYPE)) {
					int codecType = (Integer)customOptions.get(option);
					if(codecType >= 0 && codecType <= 7)
					{
						codecTypeOverride = codecType;
					}
				} else {
					SqNfMPGDFGDHDZARDDEOUA12302k(option, customOptions.get(option));
                }
			}
		}
	}

	/**
	 * Sets the DRM custom data. When casting, it is sent to the receiver.
	 * 
	 * @param customData
	 *            DRM custom data
	 */
	public void setDRMCustomData(String customData) {
		// Quoted with JSONObject.quote so any text stays valid JSON in the message to the
		// receiver.
		this.drmCustomData = customData;
		if(null != customData) {
			if (castSession != null && isCasting()) {
				castSession.sendMessage(castChannelName, "{\"setLicenseCustomData\":" + JSONObject.quote(customData) + "}");
			} else {
				SqNfMPGDFGDHDZARDDEOUA12302s(customData);
			}
		}
	}

	/**
	 * Sets the DRM custom rights.
	 * 
	 * @param customRights
	 *            DRM custom rights
	 */
	public void setDRMCustomRights(String customRights) {
		// Stored for replay; null is kept but not sent.
		this.drmCustomRights = customRights;
		if(null != customRights) {
            SqNfMPGDFGDHDZARDDEOUA12302q(customRights);
        }
	}

	/**
	 * Sets the URL of the DRM license server. When casting, it is sent to the receiver.
	 * 
	 * @param url
	 *            the URL string of the server
	 */
	public void setDRMLicenseAcquisitionUrl(String url) {
		// While casting the URL goes to the receiver instead; either way it is stored, and DRM
		// event 3003 compares it with the open session's URL.
		this.drmLicenseUrl = url;
		if (null != url) {
			if (castSession != null && isCasting()) {
				castSession.sendMessage(castChannelName, "{\"setLicenseUrl\":" + JSONObject.quote(url) + "}");
			} else {
				SqNfMPGDFGDHDZARDDEOUA12302r(url);
			}
		}
	}

	/**
	 * Sets the debug level of modules.
	 * 
	 * @param levels
	 *            Each key is a module id from {@link SquadeoDebug}, each value a level from {@link SquadeoDebug}
	 */
	public void setDebugLevel(Map levels) throws IllegalArgumentException, UnsupportedOperationException{
		// Each key must be an Integer module id and each value an Integer level; other types throw
		// ClassCastException.
		if (levels != null) {
			for (Object key : levels.keySet()) {
				Integer module = (Integer) key;
				SqNfMPGDFGDHDZARDDEOUA123035(module, (Integer) levels.get(key));
			}
		}
	}

	/**
	 * Sets a debug option.
	 * 
	 * @param option see {@link SquadeoDebug}
	 * @param value whether the option is enabled
	 */
	public void setDebugOption(Integer option, Boolean value) throws IllegalArgumentException, UnsupportedOperationException{
		// The player info option is handled only in Java: on starts overlay timing now, off clears
		// the overlay fields and hides it. Option 0 also switches Java logging before native code
		// gets it.
		if (SquadeoDebug.SQUADEO_DBG_OPT_SHOW_PLAYER_INFO == option) {
			if (true == value) 
			{
				benchmarkStartTime = System.currentTimeMillis();
			} 
			else 
			{
				benchmarkStartTime = 0;
				codecTypeName = null;
				benchmarkStartTime = 0;
				alternateSwitchUpCount = 0;
				alternateCount = 0;
				alternatesInfo = null;
				updateStatsOverlay(false);
			}
		} else {
			if (option == 0) {
				Logger.setDebugEnabled(value);
			}

			SqNfMPGDFGDHDZARDDEOUA123036(option, value);
		}
	}

	/**
	 * Sets the credentials for HTTP authentication.
	 *
	 * @param user_name
	 *            User Name for HTTP(S) connections
	 * @param password
	 *            Password for HTTP(S) connections
	 */
	public void setHttpAuthentication(String user_name, String password) {
		SqNfMPGDFGDHDZARDDEOUA12301t(user_name, password);
	}

	/**
	 * Sets a custom HTTP header.
	 */
	public void setHttpCustomHeader(String customHeader) {
		SqNfMPGDFGDHDZARDDEOUA12301w(customHeader);
	}

	public void setHttpStreamingEventPlaylistEnabled(boolean enable) throws IllegalStateException,UnsupportedOperationException{
		// Stored for replay after suspend.
		eventPlaylistEnabled = enable;
		SqNfMPGDFGDHDZARDDEOUA123022(enable);
	}

	/**
	 * Enables seeking in live streams.
	 */
	public void setHttpStreamingLiveSeekingEnabled(boolean enable)throws IllegalStateException,UnsupportedOperationException {
		liveSeekingEnabled = enable;
        SqNfMPGDFGDHDZARDDEOUA12302d(enable);
	}

	/**
	 * Sets the maximum bitrate. The typical bitrate is lowered to it when greater.
	 * 
	 * @param maximumBitrate
	 *            maximumBitrate in bps
	 */
	public void setHttpStreamingMaximumBitrate(int maximumBitrate) throws IllegalStateException,UnsupportedOperationException{
		// A typical bitrate above the new maximum is lowered: typical 3 000 000 and max 2 000 000
		// send 2 000 000 for both. A negative maximum is stored but not sent.
		maxBitrate = maximumBitrate;
		if (typicalBitrate > maxBitrate && maxBitrate >= 0 && typicalBitrate >= 0) {
			typicalBitrate = maxBitrate;
			SqNfMPGDFGDHDZARDDEOUA123019(typicalBitrate);
		}
		if (maxBitrate >= 0) {
			SqNfMPGDFGDHDZARDDEOUA12301b(maxBitrate);
		}
	}

	/**
	 * Enables or disables ID3 metadata retrieval.
	 */
	public void setHttpStreamingMetadataId3Enabled(boolean enable) throws IllegalStateException{
        SqNfMPGDFGDHDZARDDEOUA123028(enable);
	}

	/**
	 * Sets the minimum bitrate. The typical bitrate is raised to it when lower.
	 * 
	 * @param minimumBitrate
	 *            minimumBitrate in bps
	 */
	public void setHttpStreamingMinimumBitrate(int minimumBitrate) throws IllegalStateException,UnsupportedOperationException{
		// A typical bitrate below the new minimum is raised to it; a negative minimum is stored
		// but not sent.
		minBitrate = minimumBitrate;
		if (typicalBitrate < minBitrate && minBitrate >= 0 && typicalBitrate >= 0) {
			typicalBitrate = minBitrate;
			SqNfMPGDFGDHDZARDDEOUA123019(typicalBitrate);
		}

		if (minBitrate >= 0) {
			SqNfMPGDFGDHDZARDDEOUA12301a(minBitrate);
		}
	}

	/**
	 * Sets the typical bitrate of the rendition you want to receive.
	 */
	public void setHttpStreamingTypicalBitrate(int bitrate) {
		// Unlike min and max, sent even when negative.
		typicalBitrate = bitrate;
		SqNfMPGDFGDHDZARDDEOUA123019(typicalBitrate);
	}

	/**
	 * Enables or disables hardware audio decoding.
	 */
	public void setHwAudioDecoding(boolean yesOrNo) throws IllegalStateException, UnsupportedOperationException{
		SqNfMPGDFGDHDZARDDEOUA12303b(yesOrNo);
	}

	/**
	 * Sets whether the playback loops.
	 */
	@Override
	public void setLooping(boolean looping) {
		// Stored for replay after suspend.
		this.looping = looping;
        SqNfMPGDFGDHDZARDDEOUA12300v(looping);
	}

	/**
	 * Not supported.
	 * @throws UnsupportedOperationException always
	 */
	public void setMarlinDecryptorEnabled(boolean enableDecrypt, boolean usePlayerCdm) throws UnsupportedOperationException{
		throw new UnsupportedOperationException();
	}

	/**
	 * Sets the network emulation level.
	 */
	protected void setNetworkEmulator(int level) {
		SqNfMPGDFGDHDZARDDEOUA12301g(level);
	}

	/**
	 * Listeners are added to a set, not replaced, so several can receive the same events.
	 */
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingListeners.add(listener);
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
        completionListeners.add(listener);
	}

	public void setOnDownloadUpdateListener(OnDownloadUpdateListener listener) {
		downloadListeners.add(listener);
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListeners.add(listener);
	}

    public void setOnInfoListener(OnInfoListener listener) {
        infoListeners.add(listener);
       }

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListeners.add(listener);
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekListeners.add(listener);
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		videoSizeListeners.add(listener);
	}

	/**
	 * Sets the proxy port. To be used with {@link #setProxyUrl(String)}
	 */
	public void setProxyPort(int port) {
		// Stored for replay after suspend.
		proxyPort = port;
		SqNfMPGDFGDHDZARDDEOUA12301i(port);
	}

	/**
	 * Sets the proxy type.
	 */
	public void setProxyType(int proxyType) {
		this.proxyType = proxyType;
		SqNfMPGDFGDHDZARDDEOUA12301j(this.proxyType);
	}

	/**
	 * Sets the proxy URL. If {@code null}, the proxy setting is not changed.
	 */
	public void setProxyUrl(String url) {
		// Stored even when null, so a replay after suspend also leaves the proxy unchanged.
		proxyUrl = url;
		
		if (null != proxyUrl) {
			SqNfMPGDFGDHDZARDDEOUA12301h(proxyUrl);
		}
	}

	/**
	 * Adds a custom CA certificate.
	 * 
	 * @param certificatePath
	 *            SSL certificate file path
	 * @param certificateType
	 *            SSL certificate file type (CERTIFICATE_TYPE_*)
	 */
	public void setSSLCACert(String certificatePath, int certificateType) {
        SqNfMPGDFGDHDZARDDEOUA12301u(certificatePath, certificateType);
    }

	/**
	 * Adds a client certificate.
	 *
	 * @param certificatePath
	 *            SSL certificate file path
	 * @param certificateType
	 *            SSL certificate file type (CERTIFICATE_TYPE_*)
	 * @param keyPath
	 *            SSL key file path
	 * @param keyType
	 *            SSL key file type (CERTIFICATE_TYPE_*)
     */
	public void setSSLClientCert(String certificatePath, int certificateType, String keyPath, int keyType) {
        SqNfMPGDFGDHDZARDDEOUA12301v(certificatePath, certificateType, keyPath, keyType);
    }

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		// Only a change updates the view.
		if (screenOnWhilePlaying != screenOn) {
			screenOnWhilePlaying = screenOn;
			updateKeepScreenOn();
		}
	}

	/**
	 * While casting, the name selects a receiver track id sent as JSON. Natively, only a 0 result
	 * picks the text charset: for type 1 the track name is looked up without case, so "ko-KR"
	 * gives MS949 and unknown names keep Cp1252; type 2 gives UTF-16LE, type 3 UTF-8 and other
	 * types Cp1252.
	 */
	public int setSubtitleTrack(String trackId,int subtitleType) throws IllegalStateException,UnsupportedOperationException {
		if (surfaceView != null) {
			eventForwarder.removeMessages(0);
			Message m = Message.obtain(null, 0, 2201, 0);
			eventForwarder.sendMessage(m);
		}
		int result = 0;
		if ((null != castSession) && isCasting()) {
			int index = 0;
			for (LVSubtitleTrack track : castSubtitleTracks) {
				if (track.getName().equals(trackId)) {
					int trackID = castSubtitleTrackIds.get(index);
					castSession.sendMessage(castChannelName, "{\"setSubtitleTrack\":" + trackID + "}");
					return 0;
				}
				index++;
			}
			return 0;
		} else {
			result = SqNfMPGDFGDHDZARDDEOUA12300g(trackId,subtitleType);
			if (result == 0) {
				if (subtitleType == 1) {
					subtitleCharset = defaultCharset;
					if (trackId != null){
						for (int i=0;i<subtitleLanguages.length;i++) {
							if (subtitleLanguages[i].toLowerCase(Locale.getDefault()).equals(trackId.toLowerCase(Locale.getDefault()))) {
								subtitleCharset = subtitleLanguageCharsets[i];
								break;
							}
						}
					}
				}
				else
				{
					if (subtitleType == 2) {
						subtitleCharset = utf16Charset;
					}
					else if (subtitleType == 3) {
						subtitleCharset = utf8Charset;
					}
					else
					{
						subtitleCharset = defaultCharset;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Set the subtitle visibility on or off.
	 */
	public void setSubtitleVisibility(boolean visible) throws IllegalStateException{
		// Hiding clears the screen at once; showing waits for the next subtitle event.
		if (surfaceView != null) {
			if (!visible) {
				eventForwarder.removeMessages(0);
				Message m = Message.obtain(null, 0, 2201, 0);
				eventForwarder.sendMessage(m);
			}
		}
		SqNfMPGDFGDHDZARDDEOUA12300j(visible);
	}

	/**
	 * Sets the user agent of the HTTP(S) connections. If {@code null}, the user agent is not changed.
	 * 
	 * @param ua
	 *            user agent string
	 */
	public void setUserAgent(String ua) {
		// Stored even when null, so a replay after suspend also leaves it unchanged.
		userAgent = ua;

		if (null != ua) {
			SqNfMPGDFGDHDZARDDEOUA12301L(ua);
		}
	}

	public void setVerimatrixBootAddress(String ltUrl) {
		this.verimatrixBootAddress = ltUrl;
		// Stored for replay; null is not sent.
		if (null != ltUrl) {
			SqNfMPGDFGDHDZARDDEOUA12301p(ltUrl);
		}
	}

	/**
	 * Sets the Verimatrix company name.
	 * 
	 * @param companyName
	 *            Company name
	 */
	public void setVerimatrixCompanyName(String companyName) {
		this.verimatrixCompanyName = companyName;
		if (null != companyName) {
			SqNfMPGDFGDHDZARDDEOUA12301o(companyName);
		}
	}

	public void setVideoExperienceBenchmarkEnabled(boolean enable) {
		videoExperienceBenchmarkEnabled = enable;
	}

	public void setVideoExperienceConfig(int mode, int level)throws UnsupportedOperationException {
		// Invalid modes or levels outside 0 to 100 are ignored. The mode goes in bits 8 and up,
		// the level in the low byte: HD at level 50 sends (1 << 8) | 50 = 306.
		if ((VIDEO_EXPERIENCE_OFF == mode || VIDEO_EXPERIENCE_HD == mode || VIDEO_EXPERIENCE_SIDE_BY_SIDE == mode ) && (level >= 0) && (level <= 100)) {
			SqNfMPGDFGDHDZARDDEOUA123023(((mode<<8)|level));
		}
	}

	/**
	 * Sets the video experience mode.
	 * 
	 * @param value VIDEO_EXPERIENCE_OFF, VIDEO_EXPERIENCE_HD or VIDEO_EXPERIENCE_SIDE_BY_SIDE
	 */
	public void setVideoExperienceMode(int value) throws UnsupportedOperationException{
		// Values other than the three modes are ignored.
		if ((value==VIDEO_EXPERIENCE_OFF) || (value==VIDEO_EXPERIENCE_HD) || (value==VIDEO_EXPERIENCE_SIDE_BY_SIDE)) {
			SqNfMPGDFGDHDZARDDEOUA123024(value);
		}
	}

	/**
	 * Sets the view in which the video is rendered.
	 * 
	 * @param surface
	 *            LVSurfaceView which will render the media
	 */
	public void setVideoView(LVSurfaceView surface) {
		// Binding with mode 0 includes the MediaCodec surface; a null view also clears the
		// fingerprint.
		attachSurfaceView(surface, 0);
		if (surface == null) {
			applyFingerprint((LVFingerprintData)null);
		}
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		// The superclass volume is kept at full.
		super.setVolume(1f, 1f);
		if (audioManager != null) {
			// Average of both channels as a percent, scaled to the stream maximum with integer
			// steps: 0.5 and 0.5 give 50, and a maximum of 15 gives 7.
			int volume = (int) ((leftVolume + rightVolume) * 100) / 2;
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volume = maxVolume * volume / 100;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		}
	}

	@Override
	public void setWakeMode(android.content.Context ctx, int mode) {
		// The lock is rebuilt with the new mode; if the old one was held it is released first and
		// the new one acquired, so the held state survives the change.
		boolean isHeld = false;
		if (null != wakeLock) {
			if (wakeLock.isHeld()) {
				isHeld = true;
				wakeLock.release();
			}

			wakeLock = null;
		}

		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | mode, LVMediaPlayer.class.getName());
		// Not reference counted, so one release undoes any number of acquires.
		wakeLock.setReferenceCounted(false);
		if (isHeld) {
			wakeLock.acquire();
		}
	}

	/**
	 * Signals that the player enters or leaves full screen.
	 * 
	 * @param fullScreen
	 *            true when entering full screen
	 */
	public void signalFullScreen(boolean fullScreen) throws IllegalStateException{
        SqNfMPGDFGDHDZARDDEOUA12302z(fullScreen);
	}

	/**
	 * Skips the current media.
	 */
	public void skipMedia() throws IllegalStateException{
		SqNfMPGDFGDHDZARDDEOUA12302x();
	}

	/**
	 * Starts or resumes playback.
	 * @throws IllegalStateException Player was released, stopped or needs to be prepared
	 */
	@Override
	public void start() throws IllegalStateException {
		// Wake lock first, for Cast and native alike.
		setScreenWakeLock(true);
		
	      if ((null != castSession) && isCasting())
	        {
	            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
	            // A paused remote session resumes; otherwise the URL is loaded on the receiver as
	            // buffered video/mp4 from position 0, with the metadata given through
	            // setCastMetadata.
	            if (true == castPaused) {
	                remoteMediaClient.play();
	                castPaused = false;
	            } else {
	                MediaInfo mediaInfo = new MediaInfo.Builder(dataSourceUrl)
	                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
	                        .setContentType("video/mp4")
	                        .setMetadata(castMetadata)
	                        .build();
	                remoteMediaClient.load(mediaInfo, true, 0L);
	            }
	        } else {
	        
			if(true == apiModeForLiveSeek)
			{
				// First start of a live session: the offset is taken from the current position and
				// playback counts as PLAYING.
				if(PlayerState.STOPPED == currentState) 
				{
					liveWindowOffset  = getCurrentPosition();
					setPlayerState(PlayerState.PLAYING);
				}
				
				// Resuming a live session adds the time spent paused to pausedDuration.
				if(PlayerState.PAUSED == currentState && PlayerState.PLAYING == previousState) 
				{
					pausedDuration += (int) (System.currentTimeMillis() - pauseStartTime);
					if(liveSeekingEnabled)
					{
						// currentState is still PAUSED here, so the window is refreshed and the
						// position read again, which also updates lastPosition.
						switch(currentState) 
						{
							case PlayerState.PAUSED:
							case PlayerState.BUFFERING:
								refreshLiveSeekWindow();
								getCurrentPosition();
								break;
							default:
								break;
						}
					}
					setPlayerState(PlayerState.PLAYING);
				}
				
				// Cleared so getCurrentPosition does not count a pause that has ended.
				pauseStartTime = 0;
			}
			
			SqNfMPGDFGDHDZARDDEOUA123009();
		if (playbackSessionReport != null)
		{
			playbackSessionReport.startSession();
		}
	}
	}

	/**
	 * start is in ms. On Cast, a paused session resumes without seeking; otherwise the receiver
	 * loads from start.
	 */
	public void startAt(double start) throws IllegalStateException{
		setScreenWakeLock(true);
		if (castSession != null && isCasting()) {
			RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
			if (true == castPaused) {
				remoteMediaClient.play();
				castPaused = false;
			} else {
				MediaInfo mediaInfo = new MediaInfo.Builder(dataSourceUrl)
						.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
						.setContentType("video/mp4")
						.setMetadata(castMetadata)
						.build();
				remoteMediaClient.load(mediaInfo, true, (long) start);
			}
		} else {
		if (null != playbackSessionReport) {
			playbackSessionReport.startSession();
		}

		SqNfMPGDFGDHDZARDDEOUA123009At(start);
		if(true == apiModeForLiveSeek)
		{
			if(PlayerState.STOPPED == currentState)
			{
				// First start of a live session takes the offset from the requested position
				// instead of asking native code.
				liveWindowOffset  = (int) start;
				setPlayerState(PlayerState.PLAYING);
			}
			if(PlayerState.PAUSED == currentState && PlayerState.PLAYING == previousState)
			{
				setPlayerState(PlayerState.PLAYING);
			}
			pauseStartTime = 0;
		}
	}
	}

	/**
	 * Stops playback.
	 * @throws IllegalStateException Player was released or is not yet prepared
	 */
	@Override
	public void stop() throws IllegalStateException{
		// Only the wake lock and the native player change; session report and live-seek state stay
		// as they are.
		setScreenWakeLock(false);
		SqNfMPGDFGDHDZARDDEOUA12300b();
	}

	/**
	 * Stops the playback and resets the native player while keeping the settings, which are applied again by the next
	 * {@link #prepareAsync()}.
	 */
	public void suspend() {
		// Stops pending preparation like reset but keeps listeners, stored settings and live-seek
		// flags; setting needsPrepareReinit makes the next prepareAsync replay them. Both Cast
		// session callbacks call this and then prepareAsync.
		released = true;
        if (null != eventHandler) {
            if(eventHandler.hasMessages(11001))
			{
				playerState = PlayerState.CREATED;
			}
			if(eventHandler.hasMessages(11002))
			{
				playerState = PlayerState.CREATED;
			}
			if(eventHandler.hasMessages(1))
			{
				playerState = PlayerState.CREATED;
			}
          eventHandler.removeCallbacksAndMessages(null);
       }
       // Same 1 s wait as reset for a preparation still in PREOPENING.
       for (int waitMs = 0; PlayerState.PREOPENING == playerState && waitMs < 1000; waitMs += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
        if (surfaceView != null) {
			eventForwarder.removeMessages(0);
			Message m = Message.obtain(null, 0, 2201, 0);
			eventForwarder.sendMessage(m);
        }
        released = false;
        this.setScreenWakeLock(false);
        SqNfMPGDFGDHDZARDDEOUA12300t();
        // The view is unbound but kept as previousSurfaceView so prepareAsync can bind it again.
        attachSurfaceView(null, 0);
        if (filesDirPath != null)
        	SqNfMPGDFGDHDZARDDEOUA12301m(filesDirPath);
        if (licensePath != null)
    		SqNfMPGDFGDHDZARDDEOUA12301n(licensePath);
        if (licensePath != null)
    		SqNfMPGDFGDHDZARDDEOUA12302v(appContext, licensePath);
        SqNfMPGDFGDHDZARDDEOUA12301q("lib"+LVLibraryLoader.getLibraryName()+".so");
        SqNfMPGDFGDHDZARDDEOUA12301r(appContext.getPackageName());
        needsPrepareReinit = true;
	}

	public String vastClickThrough() {
        // The native call refreshes mClickThroughURL before it is returned.
        SqNfMPGDFGDHDZARDDEOUA12302y();
		return mClickThroughURL;
	}

	/**
	 * Sets the VAST URL.
	 */
	public void vastSetUrl(String url) throws IOException, IllegalArgumentException, IllegalStateException{
        SqNfMPGDFGDHDZARDDEOUA12302w(url);
	}

	/**
	 * These are this class's own interfaces, so the setOn... methods taking them overload the
	 * platform setters rather than override them.
	 */
	public static abstract interface OnPreparedListener {
		public abstract void onPrepared(MediaPlayer player);
	}

	public static abstract interface OnBufferingUpdateListener {
		/**
		 * Called to update the buffering status.
		 * 
		 * @param mp
		 *            the player
		 * @param percent
		 *            the buffering percentage
		 */
		public abstract void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public static abstract interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during playback.
		 * 
		 * @param mp
		 *            the player
		 */
		public abstract void onCompletion(MediaPlayer mp);
	}

    public static abstract interface OnDownloadUpdateListener {
		/**
		 * Called to update the download status.
		 * 
		 * @param mp
		 *            the player
		 * @param percent
		 *            the download percentage
		 */
		public abstract void onDownloadUpdate(MediaPlayer mp, int percent);
	}

	public static abstract interface OnErrorListener {
		/**
		 * Called when media playback experiences some kind of error
		 * 
		 * @param mp
		 *            the player
		 * @param what
		 *            the type of error that occurred:
		 *            <ul>
		 *            <li>{@link #MEDIA_ERROR_UNKNOWN}
		 *            <li>{@link #MEDIA_ERROR_SERVER_DIED}
		 *            <li>{@link #MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK}
		 *            <li>{@link com.drataza.lvmediaplayer.LVMediaPlayer#MEDIA_ERROR_NO_ATERNATE_SUPPORTED}
     	 *            <li>{@link com.drataza.lvmediaplayer.LVMediaPlayer#MEDIA_ERROR_SD_ACTIVATED}
     	 *            <li>{@link com.drataza.lvmediaplayer.LVMediaPlayer#MEDIA_ERROR_DRM}
     	 *            <li>{@link com.drataza.lvmediaplayer.LVMediaPlayer#MEDIA_ERROR_DRM_NOT_SUPPORTED}
     	 *            <li>{@link com.drataza.lvmediaplayer.LVMediaPlayer#MEDIA_ERROR_DRM_FAIL}
		 *            </ul>
		 * 
		 * @param extra
		 *            extra information about the error
		 * 
		 * @return True if the method handled the error, false if it didn't
		 */
		public abstract boolean onError(MediaPlayer mp, int what, int extra);
	}

    /**
     * The boolean returned is ignored by EventHandler.
     */
    public static abstract interface OnInfoListener {
    public abstract boolean onInfo(MediaPlayer mp, int what, int extra);
    }

	public static abstract interface OnSeekCompleteListener {
		/**
		 * Called to indicate the completion of a seek operation.
		 * 
		 * @param mp
		 *            the player that issued the seek operation
		 */
		public abstract void onSeekComplete(MediaPlayer mp);
	}

	public static abstract interface OnVideoSizeChangedListener {
		/**
		 * Called to indicate that the video size changed.
		 * 
		 * @param mp
		 *            the player
		 * @param width
		 *            the width of the video
		 * @param height
		 *            the height of the video
		 */
		public abstract void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	// static block
	static {
		// Libraries load once per class load; native static setup runs only if loading worked,
		// otherwise every native call will fail.
		if (!libraryLoaded) {
			libraryLoaded = LVLibraryLoader.loadLibraries();

			if (true == libraryLoaded) {
				SqNfMPGDFGDHDZARDDEOUA12300y();
			}
		}
	}

	static boolean disableGLRendering() {
		// One-shot: attachSurfaceView takes the rebuild path instead of OpenGL and clears the flag
		// when the rebuild succeeds.
		glRenderingDisabled = true;
		return true;
	}

	private void updateSessionMetrics() {
		// Called on the prepared event. A duration of 0 means live, recorded with -1; otherwise
		// VOD with the duration in whole seconds, so 125 400 ms gives 125.
		if (null == playbackSessionReport) {
			return;
		}

		int duration = getDuration();
		if (duration == 0) {
			playbackSessionReport.newValue("session_type", "LIVE");
			playbackSessionReport.newValue("content_duration", -1);
		} else {
			playbackSessionReport.newValue("session_type", "VOD");
			playbackSessionReport.newValue("content_duration", duration / 1000);
		}

		if (CODECS_TYPE_SW != getCodecsType()) {
			playbackSessionReport.newValue("decoder_type", "HW");
		} else {
			playbackSessionReport.newValue("decoder_type", "SW");
		}

		// Values outside 0 to 2 leave the report value unset.
		switch(SqNfMPGDFGDHDZARDDEOUA12302p()) {
			case 0:
				playbackSessionReport.newValue("videoShield", "NONE");
				break;
			case 1:
				playbackSessionReport.newValue("videoShield", "DISABLED");
				break;
			case 2:
				playbackSessionReport.newValue("videoShield", "ENABLED");
				break;
			default:
				break;
		}

		playbackSessionReport.newValue("new_alt_bitrate", getHttpStreamingAlternateBitrate());
	}
	
	private void updateSessionErrorMetrics(int what, int extra) {
		// Pauses the report and records both codes in hex with a short text, such as what 4000 and
		// extra 4001 giving "0xfa0 & 0xfa1 Network down".
		if (null != playbackSessionReport) {
			playbackSessionReport.pauseSession();
			String description = "";
			switch (what) {
				case MEDIA_ERROR_UNKNOWN:
					if ((extra & 0x85040000) == -2063335424) {
						description = " VMX";
					}
					break;
				case MEDIA_ERROR_SERVER_DIED:
					description = " Server died";
					break;
				case MEDIA_ERROR_SD_ACTIVATED:
					description = " SD activated";
					break;
				case MEDIA_INFO_HTTP_STREAMING:
					if (MEDIA_INFO_HD_DECODING_NOT_SUPPORTED == extra) {
						description = " HD not supported";
						break;
					}
					if (MEDIA_ERROR_NO_ATERNATE_SUPPORTED == extra) {
						description = " No alternate supported";
					}
					break;
				case MEDIA_INFO_NETWORK:
					description = " Network";
					if (MEDIA_INFO_NETWORK_DOWN == extra) {
						description += " down";
						break;
					}
					if (MEDIA_INFO_NETWORK_NO_FILE == extra) {
						description += " no file";
					}
					break;
				default:
					break;
			}
			playbackSessionReport.newValue("terminated_code", "0x" + Integer.toHexString(what) + " & 0x" + Integer.toHexString(extra) + description);
		}
		// An error ends a live session, so the live-seek counters are cleared as on completion.
		if (apiModeForLiveSeek) {
			setPlayerState(PlayerState.STOPPED);
			pausedDuration = 0;
			liveWindowOffset = 0;
		}
	}

	private void updateSessionInfoMetrics(int code, int extra) {
		// Only HTTP streaming info changes the report, and seeing any such event also stops seek
		// completions from re-enabling new buffering reports.
		if (null != playbackSessionReport && MEDIA_INFO_HTTP_STREAMING == code) {
			httpEventSeen = true;
			if (MEDIA_INFO_EVENT_PLAYLIST_START == extra) {
				playbackSessionReport.newValue("session_type", "EVENT");
			} else if (MEDIA_INFO_ALTERNATE_CHANGE == extra) {
				playbackSessionReport.newValue("new_alt_bitrate", getHttpStreamingAlternateBitrate());
			} else if (MEDIA_INFO_CURRENT_BITRATE == extra) {
				playbackSessionReport.newValue("bandwidth", getHttpStreamingCurrentBitrate());
			} else if (MEDIA_INFO_DURATION_CHANGED == extra) {
				playbackSessionReport.newValue("content_duration", getDuration() / 1000);
			}
		}
		// A new alternate can change the picture size, so ratio and display mode are applied
		// again.
		if (surfaceView != null && MEDIA_INFO_HTTP_STREAMING == code && MEDIA_INFO_ALTERNATE_CHANGE == extra) {
			try {
				aspectRatioMethod.invoke(surfaceView, SqNfMPGDFGDHDZARDDEOUA123017());
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NullPointerException e) {
			}
			surfaceView.changeDisplayMode(displayMode, getVideoWidth(), getVideoHeight());
		}
		// The playlist moved, so the live seek window is read again.
		if (apiModeForLiveSeek && MEDIA_INFO_HTTP_STREAMING == code && MEDIA_INFO_LIVE_SEEKING_UPDATE_PLAYLIST == extra) {
			refreshLiveSeekWindow();
		}
	}

	private void applyMediaCrypto(MediaCrypto crypto) {
		// Null is skipped so native code never gets an empty crypto object.
		if (crypto != null) {
			SqNfMPGDFGDHDZARDDEOUA123034(crypto);
		}
	}

	private ByteBuffer getAudioInitData() {
		// Size first, then a direct buffer of that size is filled; a size of zero or less returns
		// null. Used by DrmSessionThread.
		int size = SqNfMPGDFGDHDZARDDEOUA123030Size();
		if (size <= 0) {
			return null;
		}
		ByteBuffer initData = ByteBuffer.allocateDirect(size);
		if (initData != null) {
			SqNfMPGDFGDHDZARDDEOUA123030(initData, size);
		}
		return initData;
	}

	private ByteBuffer getVideoInitData() {
		int size = SqNfMPGDFGDHDZARDDEOUA123032Size();
		if (size <= 0) {
			return null;
		}
		ByteBuffer initData = ByteBuffer.allocateDirect(size);
		if (initData != null) {
			SqNfMPGDFGDHDZARDDEOUA123032(initData, size);
		}
		return initData;
	}

	private void reconfigureSurfaceLayouts(int mode) {
		// No view, or a failed reflected call, leaves the layouts as they are.
		if (surfaceView != null) {
			try {
				reconfigureLayoutsMethod.invoke(surfaceView, mode);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Acquires or releases the wake lock.
	 */
	private void setScreenWakeLock(boolean enable) {
		// The lock exists only after setWakeMode; without it only the keep-screen-on flag changes.
		if (wakeLock != null) {
			if (enable && !wakeLock.isHeld()) {
				wakeLock.acquire();
			} else if (!enable && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
		screenWakeRequested = enable;
		updateKeepScreenOn();
	}

	private void setPlayerState(int state) {
		// Order matters: the old state must be saved before it is overwritten.
		previousState = currentState;
		currentState = state;
	}

	/**
	 * Binds the given view to the player. Until the system info has been passed to the native player, the view is only stored.
	 */
	private void attachSurfaceView(final LVSurfaceView view, final int attachMode) {
		// Before native system info is set, a view is only stored. Otherwise, modes 0 and 1 pick
		// OpenGL when the view offers it, else rebuild it by reflection; mode 0 from API 16 also
		// sets up the MediaCodec texture or surface. Native code is told only when a surface or
		// OpenGL output exists. A null view unbinds the current one.
		boolean reconfigureLayouts = false;
		boolean glRendering = false;
		boolean attachToNative = true;
		if (!surfaceBindingDeferred && view != null) {
			this.surfaceView = view;
		} else {
			if (view != null) {
				view.isSurfaceValid();
				this.surfaceView = view;
				if (this.surfaceView.isAmlogicSurfaceViewSelected()) {
					updateKeepScreenOn();
				}
				if (attachMode != 0 && 1 != attachMode) {
					reconfigureLayouts = false;
					glRendering = false;
				} else if (view.isSurfaceValid() && view.getGLSurfaceView() != null && true != glRenderingDisabled) {
					mVideoViewOpenGL = this.surfaceView.getGLSurfaceView();
					mVideoViewOpenGL.renderCallback = new GLRenderCallback(this);
					// Layouts are reconfigured only when OpenGL moves to a different view than
					// before.
					reconfigureLayouts = previousSurfaceView != null && previousSurfaceView != this.surfaceView;
					glRendering = true;
				} else {
					reconfigureLayouts = false;
					try {
						// A successful rebuild clears the disabled flag and forces a layout
						// reconfigure.
						rebuildGlMethod.invoke(view, eventHandler);
						glRenderingDisabled = false;
						reconfigureLayouts = true;
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					}
					glRendering = false;
				}

				// MediaCodec output needs API 16; native code decides between the texture path and
				// the surface view path.
				if (attachMode == 0 && 16 <= systemInfo.androidVersion) {
					if (SqNfMPGDFGDHDZARDDEOUA12302i(systemInfo)) {
						// A texture cached from an earlier attach is passed to the view, and
						// native code is told again only for OpenGL output.
						if (mSurfaceTextureMediaCodec != null) {
							try {
								mediaCodecSurfaceMethod.invoke(view, eventHandler, mSurfaceTextureMediaCodec);
							} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NullPointerException e) {
							}
							attachToNative = glRendering;
						} else {
							try {
								mSurfaceTextureMediaCodec = ((TextureView) view.getMediaCodecTextureView()).getSurfaceTexture();
							} catch (NullPointerException e) {
								// Without a usable texture the method returns before the layout
								// reconfigure, the native update and the display mode below.
								return;
							}
							if (mSurfaceTextureMediaCodec == null) {
								return;
							}
							mSurface = new Surface((SurfaceTexture) mSurfaceTextureMediaCodec);
						}
					} else if (view.getMediaCodecSurfaceView() != null) {
						mSurface = view.getMediaCodecSurfaceView().getHolder().getSurface();
					} else {
						attachToNative = glRendering;
					}
				} else {
					attachToNative = glRendering;
				}

				if (reconfigureLayouts) {
					try {
						reconfigureLayoutsMethod.invoke(this.surfaceView, surfaceLayoutMode);
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					}
				}
				if (attachToNative) {
					// The old view is disabled only after native code has the new one, so the two
					// never both render.
					SqNfMPGDFGDHDZARDDEOUA123007(systemInfo);
					if (previousSurfaceView != null && previousSurfaceView != this.surfaceView) {
						try {
							disableSurfaceMethod.invoke(previousSurfaceView);
						} catch (Exception e) {
						}
					}
					previousSurfaceView = this.surfaceView;
				}
				// Reapplied so the new view uses the current display mode.
				changeDisplayMode(displayMode);
			} else if (this.surfaceView != null) {
				if (this.surfaceView.isAmlogicSurfaceViewSelected()) {
					updateKeepScreenOn();
					this.surfaceView = null;
				}
				// Detaching clears the view and its Surface before native code is told, so it
				// stops using them.
				this.surfaceView = null;
				// Modes 0 and 1 own the OpenGL view, so only they drop it.
				if (attachMode == 0 || 1 == attachMode) {
					mVideoViewOpenGL = null;
				}
				mSurface = null;
				SqNfMPGDFGDHDZARDDEOUA123007(systemInfo);
			}
			updateKeepScreenOn();
		}
	}

	private void applyFingerprint(LVFingerprintData data) {
		// Null data clears the fingerprint; all reflection errors are swallowed.
		LVSurfaceView view = surfaceView;
		try
		{
			if (null != view)
			{
				if (null != data) {
					fingerprintMethod.invoke(surfaceView, data.buffer, data.type, data.x, data.y, data.backgroundColor);
				} else {
					fingerprintMethod.invoke(surfaceView, null, 0, 0, 0, 0);
				}
			}
		}
		catch(Exception ex)
		{}
	}
	
	private void configureBitrateLimits(Context ctx)
    {
    	// Device-recommended limits are fetched only while unset, so reset keeps the first values.
    	if (maxSwBitrate < 0) {
    		maxSwBitrate = LVDeviceAdaptation.getRecommendedMaxBitrate(ctx, false);
    	}
    	if (maxHwBitrate < 0) {
    		maxHwBitrate = LVDeviceAdaptation.getRecommendedMaxBitrate(ctx, true);
    	}
    	int playableHeight;
    	// The height limit is off (-1) when the native flag is set; otherwise it is the screen
    	// height when 720 or more, else 640. A 1080 screen gives 1080, a 600 screen 640.
    	if (true == SqNfMPGDFGDHDZARDDEOUA12301s(flagSkipHeightLimit)) {
    		playableHeight = -1;
    	} else {
    		LVSystemInfo info = LVSystemInfoRetriever.getSystemInfo(ctx);
    		playableHeight = 720 <= info.screenHeight ? info.screenHeight : 640;
    	}
    	maxPlayableHeight = playableHeight;
    	SqNfMPGDFGDHDZARDDEOUA12302g(maxSwBitrate, maxHwBitrate, maxPlayableHeight);
    }

	/**
	 * Static synchronized, so it shares the class monitor with runPlatformBenchmark and benchmarks
	 * never overlap. A stale result deletes Experience.txt first. needVerification true, as used
	 * by preparePlayer, lets it run while players exist. Success stores the three values
	 * isPlatformBenchmarkUpToDate compares.
	 */
	private static synchronized boolean runBenchmarkInternal(Context context, boolean forceBenchmark, boolean needVerification, boolean executeLongBenchmark) {
		boolean result = true;
		boolean upToDate = isPlatformBenchmarkUpToDate(context);
		if (!upToDate) {
			File filesDir = context.getFilesDir();
			if (filesDir != null) {
				new File(filesDir.getAbsolutePath() + "/Experience.txt").delete();
			}
		}
		if (!upToDate || forceBenchmark) {
			// App-requested runs are refused while any player is alive.
			if (!needVerification && instances.size() > 0) {
				// Not allowed while players exist
				result = false;
			} else {
				File filesDir = context.getFilesDir();
				if (filesDir != null) {
					LVSystemInfo info = LVSystemInfoRetriever.getSystemInfo(context);
					if (!SqNfMPGDFGDHDZARDDEOUA12302f("lib" + LVLibraryLoader.getLibraryName() + ".so",
							filesDir.getAbsolutePath() + "/", info.screenWidth, info.screenHeight, executeLongBenchmark)) {
						result = false;
					} else {
						// Written only after a successful run, so a failed benchmark runs again
						// next time.
						SharedPreferences.Editor editor = context.getSharedPreferences("quickplayerBenchmarkPrefs", Context.MODE_PRIVATE).edit();
						int appVersionCode = getAppVersionCode(context);
						String osSignature = getOsSignature();
						editor.putInt("lastAppVersionCode", appVersionCode);
						editor.putString("lastOSSignature", osSignature);
						editor.putString("lastSDKVersion", getSdkVersion(context));
						editor.commit();
					}
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Runs subtitle drawing on the looper of the thread that built the player, holding the player
	 * only weakly so a dropped player is not kept alive.
	 */
	private static final class WeakEventForwarder extends Handler {

    	WeakReference reference;
    	
    	public WeakEventForwarder(WeakReference playerReference) {
            super();
            reference = playerReference;
      }
    	
        @Override
        public final void handleMessage(Message msg) {
        	// A collected player drops the message; 2201 clears the screen, and other codes are
        	// drawn only while subtitle display is on.
        	if (reference.get() != null) {
        		LVMediaPlayer player = (LVMediaPlayer) reference.get();

        		// 2201: clear the displayed subtitles
        		if (2201 == msg.arg1 && player.surfaceView != null) {
                    player.surfaceView.clearAllSubtitles();
        		} else if (true == player.subtitlesOsdEnabled) {
    				LVSubtitle sub = null;
    				// Only a begin event fetches subtitle text; an end event passes null.
    				if (MEDIA_INFO_SUBTITLE_BEGIN == msg.arg1) {
    					try {
    						sub = player.getSubtitle(msg.arg2);
    					} catch (UnsupportedEncodingException uee) {}
    				}
    				if (player.surfaceView != null) {
                    	player.surfaceView.processSubtitleEvent(msg.arg1, msg.arg2, sub);
        			}
    			}
        	}
    	}    
    }

	/**
	 * Rebuilds the receiver track lists from a "tracksloaded" JSON message; other message types
	 * are ignored. A JSON error stops the rebuild, leaving the lists as filled so far.
	 */
	private final class CastMessageListener implements Cast.MessageReceivedCallback {

		public final String getNamespace() {
			return castChannelName;
		}

		@Override
		public final void onMessageReceived(CastDevice device, String namespace, String message) {
			try {
				JSONObject object = new JSONObject(message);
				if (object.getString("type").equals("tracksloaded")) {
					castSubtitleTracks.clear();
					castSubtitleTrackIds.clear();
					castAudioTracks.clear();
					castAudioTrackIds.clear();
					JSONArray textTracks = object.getJSONArray("textTracks");
					for (int i = 0; i < textTracks.length(); i++) {
						JSONObject track = textTracks.getJSONObject(i);
						// Names are prefixed with "c ", so setAudioTrack and setSubtitleTrack must
						// be given the prefixed names returned by the track getters.
						String name = "c " + track.getString("name");
						String language = track.getString("language");
						int subtitleType = 0;
						String codecs = track.getString("codecs");
						// Receiver codec names map to subtitle types: ttml and stpp to 6, cea608
						// to 2, wvtt to 3, smpte to 4, dvb to 5, anything else to 0.
						if (codecs.equals("ttml")) {
							subtitleType = 6;
						} else if (codecs.equals("stpp")) {
							subtitleType = 6;
						} else if (codecs.equals("cea608")) {
							subtitleType = 2;
						} else if (codecs.equals("wvtt")) {
							subtitleType = 3;
						} else if (codecs.equals("smpte")) {
							subtitleType = 4;
						} else if (codecs.equals("dvb")) {
							subtitleType = 5;
						}
						boolean enabled = track.getBoolean("enabled");
						Integer trackId = new Integer(track.getInt("trackID"));
						castSubtitleTracks.add(new LVSubtitleTrack(name, language, subtitleType, enabled, 0));
						castSubtitleTrackIds.add(trackId);
					}
					JSONArray audioTracks = object.getJSONArray("audioTracks");
					for (int i = 0; i < audioTracks.length(); i++) {
						JSONObject track = audioTracks.getJSONObject(i);
						String name = "c " + track.getString("name");
						String language = track.getString("language");
						boolean enabled = track.getBoolean("enabled");
						Integer trackId = new Integer(track.getInt("trackID"));
						castAudioTracks.add(new LVAudioTrack(name, language, enabled, false));
						castAudioTrackIds.add(trackId);
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Starting or ending a session suspends the player and prepares it again;
	 * resumeAfterCastSession makes the prepared event resume at lastPosition.
	 */
	private final class CastSessionListener implements SessionManagerListener<Session> {

		@Override
		public final void onSessionEnded(Session session, int error) {
			// Takes whatever session is current after the end, which decides if playback continues
			// remotely or locally.
			castSession = castSessionManager.getCurrentCastSession();
			resumeAfterCastSession = true;
			suspend();
			try {
				prepareAsync();
			} catch (IllegalStateException e) {
			}
		}

		@Override
		public final void onSessionEnding(Session session) {
		}

		@Override
		public final void onSessionResumeFailed(Session session, int error) {
		}

		@Override
		public final void onSessionResumed(Session session, boolean wasSuspended) {
		}

		@Override
		public final void onSessionResuming(Session session, String sessionId) {
		}

		@Override
		public final void onSessionStartFailed(Session session, int error) {
		}

		@Override
		public final void onSessionStarted(Session session, String sessionId) {
			// The message listener is registered on the new session before preparing again.
			castSession = castSessionManager.getCurrentCastSession();
			if (castMessageListener != null && castSession != null) {
				try {
					castSession.setMessageReceivedCallbacks(castMessageListener.getNamespace(), castMessageListener);
				} catch (IOException e) {
				}
			}
			resumeAfterCastSession = true;
			suspend();
			try {
				prepareAsync();
			} catch (IllegalStateException e) {
			}
		}

		@Override
		public final void onSessionStarting(Session session) {
		}

		@Override
		public final void onSessionSuspended(Session session, int reason) {
		}
	}

    /**
     * Copies the audio and video init data into arrays, reports DRM rights acquisition begin to
     * info listeners, then builds a DrmSession for the stored license URL and opens it.
     */
    final class DrmSessionThread extends Thread {
        @Override
        public final void run() {

            ByteBuffer audioInit = getAudioInitData();
            byte[] audioId;
            if (audioInit != null) {
                audioId = new byte[audioInit.remaining()];
                audioInit.get(audioId);
            } else {
                audioId = null;
            }

            ByteBuffer videoInit = getVideoInitData();
            byte[] videoId;
            if (videoInit != null) {
                videoId = new byte[videoInit.remaining()];
                videoInit.get(videoId);
            } else {
                videoId = null;
            }

            // Sent through the handler, so listeners hear about it on the main thread.
            Message msg = eventHandler.obtainMessage(200, 3000, 3001, null);
            eventHandler.sendMessage(msg);

            drmSession = new DrmSession(drmLicenseUrl, videoId, "video/mp4", audioId, "audio/mp4", new DrmSessionCallback(LVMediaPlayer.this));
            DrmSession session = drmSession;
            // The first user of the session starts its handler thread
            if (++session.openCount == 1) {
                // Only the first user creates the thread and handlers, each only if missing,
                // before the session is opened.
                if (session.handlerThread == null) {
                    session.handlerThread = new HandlerThread("mHandlerThread");
                    session.handlerThread.start();
                }
                if (session.requestHandler == null) {
                    session.requestHandler = session.new RequestHandler(session.handlerThread.getLooper());
                }
                if (session.callbackHandler == null) {
                    session.callbackHandler = session.new CallbackHandler(session.handlerThread.getLooper());
                }
                session.state = 2;
                session.openSession(true);
            }
        }
    }

    /**
     * Keys and values for setCustomMode; keys it does not match by name, such as CustomDNSServers,
     * go to the native generic option call.
     */
    public static class CustomMode  {
        public static final String ADAPTIVE_BITRATE_SENSITIVITY = "AdaptiveBitrateSensitivity";
        public static final int ALTERNATE = 1;
        public static final String ALTERNATIVE_MEDIACODEC_MODE = "AlternativeMediaCodecTime";
        public static final String API_MODE_FOR_HLS_LIVESEEK = "APIModeForHLSLiveSeek";
        public static final String CODEC_TYPE = "CodecType";
        public static final String CUSTOM_DNS_SERVERS = "CustomDNSServers";
        public static final int DEFAULT = 0;
        public static final int ENABLE = 1;
        public static final String FAAS_OFFLINE_MODE = "FaasOfflineMode";
        public static final int HIGH = 2;
        public static final String LIVE_LATENCY = "LiveLatency";
        public static final int LOW = 1;
        public static final String SCRUBBING_MODE = "ScrubbingMode";
    }

    /**
     * Module ids and levels for setDebugLevel and options for setDebugOption;
     * SQUADEO_DBG_OPT_SHOW_PLAYER_INFO is handled in Java and never reaches native code.
     */
    public static class SquadeoDebug {
        public final static int SQUADEO_DBG_ID_AUDIO_PRESENTER = 17;
        public final static int SQUADEO_DBG_ID_AUDIO_SERVICE = 19;
        public final static int SQUADEO_DBG_ID_DRM = 15;
        public final static int SQUADEO_DBG_ID_LVMC_AUDIO = 0;
        public final static int SQUADEO_DBG_ID_LVMC_JNI = 1;
        public final static int SQUADEO_DBG_ID_LVMC_VIDEO = 2;
        public final static int SQUADEO_DBG_ID_LVVTB_VIDEO = 16;
        public final static int SQUADEO_DBG_ID_NET_ENG = 3;
        public final static int SQUADEO_DBG_ID_NET_ENG_AUCB = 4;
        public final static int SQUADEO_DBG_ID_QPPROXY = 18;
        public final static int SQUADEO_DBG_ID_SUBTITLE_DECODER = 20;
        public final static int SQUADEO_DBG_ID_VIDEO_DECODER = 13;
        public final static int SQUADEO_DBG_ID_VIDEO_PRESENTER = 14;
        public final static int SQUADEO_DBG_ID_VIDEO_SINK = 5;
        public final static int SQUADEO_DBG_ID_VPS = 6;
        public final static int SQUADEO_DBG_ID_VPSIL = 9;
        public final static int SQUADEO_DBG_ID_VPSIL_CB = 10;
        public final static int SQUADEO_DBG_ID_VPSIL_OTHERS = 11;
        public final static int SQUADEO_DBG_ID_VPSIL_UTILS = 12;
        public final static int SQUADEO_DBG_ID_VPS_API = 7;
        public final static int SQUADEO_DBG_ID_VPS_SUB = 8;
		public final static int SQUADEO_DBG_LVL_DEV = 5;
		public final static int SQUADEO_DBG_LVL_ENTRY = 3;
		public final static int SQUADEO_DBG_LVL_ERROR = 1;
		public final static int SQUADEO_DBG_LVL_INFO = 4;
		public final static int SQUADEO_DBG_LVL_NO = 0;
		public final static int SQUADEO_DBG_LVL_WARNING = 2;
        public final static int SQUADEO_DBG_OPT_FORCE_MIN_INFO = 0;
        public final static int SQUADEO_DBG_OPT_OUTPUT_TO_FILE = 1;
        public final static int SQUADEO_DBG_OPT_SHOW_PLAYER_INFO = 2;
    };
}
