/*
 * Connects a native game engine to Android services: Google Play Games sign-in, leaderboards and
 * achievements, real-time multiplayer rooms, and MoPub and AdMob ads. Native code posts Message
 * codes to the static handlerUtil, which runs the matching ad or room method on the main thread,
 * and results go back to the engine through the static native methods at the end of the class. No
 * ad is shown or loaded until _initAdMob (message 1200) has run and its consent callback has set
 * bInitAds. A match starts in startQuickGame: room callbacks fill mParticipantsState, and a
 * polling thread moves mGameState every 500 ms through the random, begin, active and done stages,
 * reporting each pass through nativeMultiState. Messages are int arrays packed four little-endian
 * bytes per int, and the first int gives the message type.
 */
package com.galsarex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adxcorp.gdpr.ADXGDPR;
import com.coreband.AdBannerView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.galsarex.strikers1945_3m.R;
import com.galsarex.strikers1945_3m.Strikers1945iii;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Implements OnRealTimeMessageReceivedListener so that every RoomConfig built in startQuickGame
 * can pass this activity as its message listener.
 */
public class UtilActivity extends Cocos2dxActivity implements OnRealTimeMessageReceivedListener
{
    static final boolean ENABLE_DEBUG = true;
    public static final String TAG = "UtilActivity";
    /**
     * Static, and null until onCreate has run; a message posted to it from any thread is handled
     * on the thread that created it, which is the activity's main thread.
     */
    public static Handler handlerUtil ;

    // Sign-in request types.
    public static final int SUBMIT_SCORE = 1;
    /**
     * These codes are stored in valueKey before a sign-in. AfterSignin acts only on codes 1 to 7,
     * and the others are only passed on to nativeLeaveSignIn.
     */
    public static final int UNLOCK_ACHIEVEMENT = 2;
    public static final int INCREMENT_ACHIEVEMENT = 3;
    public static final int SHOW_ACHIEVEMENTS = 4;
    public static final int SHOW_LEADERBOARDS = 5;
    public static final int SHOW_LEADERBOARD = 6;
    public static final int STARTMULTIGAME = 7;
    public static final int ENTERMULTIGAME = 8;
    public static final int LOGINPOPUP = 9;
    public static final int FRIEND_MULTIGAME = 10;
    public static final int INVITATION_MULTIGAME = 11;
    public static final int GIFTS_POPUP = 12;

    public UtilActivity(){
    }
    
    /**
     * The handler is created before actInstance and the sign-in client, and NativeUtils is
     * configured last, so native code gets the activity once the handler exists. Ads are not set
     * up here; they wait for message 1200.
     */
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Dispatches on msg.what; codes with no case are ignored. Only 1001 and 1007 read a
        // payload: an int[] in msg.obj for 1001, and an invitation id String for 1007.
        handlerUtil = new Handler () {
        	public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001://SendData
					// arg1 is the destination bitmask that sendData compares with each peer's
					// bitone, and -1 reaches every peer.
					sendData(msg.arg1, (int[])msg.obj);
					break;
				case 1002://Middle banner show
					showAd();
					break;
				case 1003://Middle banner hide
					hideAd();
					break;
				case 1004://Interstitial Preload
					preloadInterstitialAd();
					break;
				case 1005://Interstitial Show
					showInterstitialAd();
					break;
				case 1006://Leave Room
					closeRoom();
					break;
				case 1007://Reject Invitation
					clearInvite((String)msg.obj);
					break;
				case 1100://Show ComAdView
					showComAdView();
					break;
				case 1101://Close ComAdView
					closeComAdView();
					break;
				case 1200://initAdmob
					_initAdMob();
					break;
				case 1201://reloadAdMob
					reloadAdmob();
					break;
				case 1300://loadRewardVideo
					preloadRewardAd();
					break;
				case 1301://showRewardVideo
					showRewardAd();
					break;
				case 1310://showBanner
					showBannerAd();
                    break;
				case 1311://hideBanner
					hideBannerAd();
					break;	
				}
        	}
        };

		// getJavaActivity returns this static reference.
		actInstance = this;
        // The sign-in client asks for the games-lite scope and the email address; onConnected
        // later reads that email.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Games.SCOPE_GAMES_LITE)
                        .requestEmail()
                        .build());
        _init();
    }

	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
	 * characters, or "" if anything throws.
	 */
	final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF turns the signed byte into 0..255, so the byte -1 becomes "ff"
				// rather than "ffffffff", and the byte 10 becomes "a", which the loop below pads
				// to "0a".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Passes this activity to NativeUtils.configure; onCreate calls it last.
	 */
	private void _init() {
        NativeUtils.configure(this);
    }

	private AdRequest _getAdRequest() {
		// Consent values 1 and 2 take the first branch, and every other value takes the second.
		if (Strikers1945iii.getAgreeGDPR() == 1 || Strikers1945iii.getAgreeGDPR() == 2) {
			return new AdRequest.Builder().build();
		} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			return new AdRequest.Builder().build();
		}
	}

	/**
	 * Maps getAgreeGDPR() to a consent state (1 confirm, -1 denied, 0 unknown, 2 not required, and
	 * any other value stays unknown). It then builds the bottom banner, the middle banner, the
	 * interstitial and the rewarded video and adds their views. Nothing is loaded until the
	 * consent callback below runs. It adds views, so it has to run on the main thread, which
	 * message 1200 ensures.
	 */
	public void _initAdMob() {
		ADXGDPR.ADXConsentState gdprState = ADXGDPR.ADXConsentState.ADXConsentStateUnknown;
		if (Strikers1945iii.getAgreeGDPR() == 1) {
			gdprState = ADXGDPR.ADXConsentState.ADXConsentStateConfirm;
		}
		else if (Strikers1945iii.getAgreeGDPR() == -1) {
			gdprState = ADXGDPR.ADXConsentState.ADXConsentStateDenied;
		}
		else if(Strikers1945iii.getAgreeGDPR() == 0) {
			gdprState = ADXGDPR.ADXConsentState.ADXConsentStateUnknown;
		}
		else if (Strikers1945iii.getAgreeGDPR() == 2) {
			gdprState = ADXGDPR.ADXConsentState.ADXConsentStateNotRequired;
		}

		//for MoPubView
		mMoPubBannerView = (MoPubView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mopubadview, null);
		// The bottom banner comes from the mopubadview layout. Its listener only logs, apart from
		// noting the load time.
		mMoPubBannerView.setAdUnitId(getResources().getString(R.string.ADX_UNIT_BANNER_ID));
		mMoPubBannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
			@Override
			public void onBannerLoaded(MoPubView banner) {
				Log.d("MoPub", "onBannerLoaded");
				// Milliseconds since boot, counting deep sleep, at the last successful load of
				// either banner, since both listeners write it.
				mAdTime = SystemClock.elapsedRealtime();
			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				Log.d("MoPub", "onBannerFailed");
			}

			@Override
			public void onBannerClicked(MoPubView banner) {
				Log.d("MoPub", "onBannerClicked");
			}

			@Override
			public void onBannerExpanded(MoPubView banner) {
				Log.d("MoPub", "onBannerExpanded");
			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {
				Log.d("MoPub", "onBannerCollapsed");
			}
		});
		// A wrap-content wrapper anchored bottom-centre with no margins, so the banner sits over
		// the game view at the bottom edge.
		LinearLayout ll = new LinearLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		ll.setOrientation(LinearLayout.VERTICAL);

		// Fully transparent background, so the game view shows through any space around the
		// banner.
		mMoPubBannerView.setBackgroundColor(Color.argb(0x0, 0x0, 0x0, 0x0));

		// addContentView layers the wrapper over the content that is already set rather than
		// replacing it.
		addContentView(ll, params);

		ll.addView(mMoPubBannerView);

		// The middle banner is built in code rather than from a layout and gets a full-size
		// vertical wrapper of its own; showAd and hideAd only change its visibility.
		mMoPubMiddleView = new MoPubView(this);
		mMoPubMiddleView.setAdUnitId(getResources().getString(R.string.ADX_UNIT_MIDDLE_ID));
		mMoPubMiddleView.setBannerAdListener(new MoPubView.BannerAdListener() {
			@Override
			public void onBannerLoaded(MoPubView banner) {
				Log.d("MoPub", "onBannerLoaded");
				mAdTime = SystemClock.elapsedRealtime();
			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				Log.d("MoPub", "onBannerFailed");
			}

			@Override
			public void onBannerClicked(MoPubView banner) {
				Log.d("MoPub", "onBannerClicked");
			}

			@Override
			public void onBannerExpanded(MoPubView banner) {
				Log.d("MoPub", "onBannerExpanded");
			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {
				Log.d("MoPub", "onBannerCollapsed");
			}
		});
		LinearLayout ll2 = new LinearLayout(this);
		ll2.setOrientation(LinearLayout.VERTICAL);
		this.addContentView(ll2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		ll2.addView(mMoPubMiddleView);

		// The interstitial listener reports to native code: 2 on load, 0 on failure, 3 on show,
		// and on dismiss nativeLeaveInterstitial followed by 4.
		mMoPubInterstitial = new MoPubInterstitial(this, getResources().getString(R.string.ADX_UNIT_INTERSTITIAL_ID));
		mMoPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
			@Override
			public void onInterstitialLoaded(MoPubInterstitial interstitial) {
				Log.d("MoPub", "onInterstitialLoaded");
				nativeInterstitialAdFlag(2);
			}

			@Override
			public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
				Log.d("MoPub", "onInterstitialFailed");
				nativeInterstitialAdFlag(0);
			}

			@Override
			public void onInterstitialShown(MoPubInterstitial interstitial) {
				Log.d("MoPub", "onInterstitialShown");
				nativeInterstitialAdFlag(3);
			}

			@Override
			public void onInterstitialClicked(MoPubInterstitial interstitial) {
				Log.d("MoPub", "onInterstitialClicked");
			}

			@Override
			public void onInterstitialDismissed(MoPubInterstitial interstitial) {
				Log.d("MoPub", "onInterstitialDismissed");
				nativeLeaveInterstitial();
				nativeInterstitialAdFlag(4);
			}
		});
		//for AdMob rewarded video
        MobileAds.initialize(UtilActivity.this, getResources().getString(R.string.AD_UNIT_ID));
		// The rewarded video listener reports codes through nativeVideoAdFlag: 0 for a failed load
		// and also when playback starts, 2 on load, 3 on open, and on close 4 if a reward was
		// earned and 5 if not.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLeftApplication() {
				Log.d("AdMob", "onRewardedVideoAdLeftApplication");
			}

			@Override
			public void onRewardedVideoAdOpened() {
				Log.d("AdMob", "onRewardedVideoAdOpened");
				// Cleared on open and set by onRewarded or onRewardedVideoCompleted, so at close
				// it tells whether this viewing earned the reward.
				bRewardComplete = false;
                nativeVideoAdFlag(3);
			}

			@Override
			public void onRewardedVideoAdClosed() {
				Log.d("AdMob", "onRewardedVideoAdClosed");
				if(bRewardComplete) {
                    nativeVideoAdFlag(4);
                } else {
                    nativeVideoAdFlag(5);
                }
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				Log.d("AdMob", "onRewardedVideoAdFailedToLoad");
                nativeVideoAdFlag(0);
			}

			@Override
			public void onRewardedVideoAdLoaded() {
				// Takes the same lock as the loadAd call in preloadRewardAd, so the loaded flag is
				// not sent while that block is running.
				synchronized (mVideoLock){
					Log.d("AdMob", "onRewardedVideoAdLoaded");
                    nativeVideoAdFlag(2);
				}
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {
				Log.d("AdMob", "onRewarded");
				bRewardComplete = true;
                // Sends the reward to native code straight away; the close event later reports
                // code 4 as well.
                nativeVideoAdReward();
			}

			@Override
			public void onRewardedVideoStarted() {
				Log.d("AdMob", "onRewardedVideoStarted");
                nativeVideoAdFlag(0);
			}

			@Override
			public void onRewardedVideoCompleted() {
				Log.d("AdMob", "onRewardedVideoCompleted");
                bRewardComplete = true;
			}
		});
		// The result callback ignores the state it receives. It sets bInitAds and starts loading
		// the banners, the interstitial and the rewarded video. Until it runs, every show and hide
		// method returns early, and both preload methods report 0 to native code.
		ADXGDPR.initWithSaveGDPRState(this, getResources().getString(R.string.ADX_UNIT_INTERSTITIAL_ID), gdprState, new ADXGDPR.ADXConsentListener() {
			@Override
			public void onResult(ADXGDPR.ADXConsentState state) {
				bInitAds = true;
				loadBanner();
				preloadInterstitialAd();
				preloadRewardAd();
			}
		});

		// Set up the ComAdView box.
		mAdBannerView = (AdBannerView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comadview, null);
		// The ComAdView is placed bottom-centre like the banner, with adShow already called, then
		// hidden; messages 1100 and 1101 toggle its visibility.
		FrameLayout.LayoutParams btnBannerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.WRAP_CONTENT);
		btnBannerParams.setMargins(0, 0, 0, 0);
		btnBannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mAdBannerView.setBackgroundColor(Color.argb(0x0, 0x0, 0x0, 0x0));
		addContentView(mAdBannerView, btnBannerParams);
		if(mAdBannerView != null){
			mAdBannerView.adShow();
			mAdBannerView.setVisibility(View.GONE);
		}

	}

	/**
	 * Loads both banners but leaves them hidden; they are shown separately by messages 1310
	 * (bottom) and 1002 (middle).
	 */
	public void loadBanner() {
		if(mMoPubBannerView != null){
			mMoPubBannerView.loadAd();
			mMoPubBannerView.setVisibility(View.GONE);
		}

		if (mMoPubMiddleView != null) {
			mMoPubMiddleView.loadAd();
			mMoPubMiddleView.setVisibility(View.GONE);
		}
	}


	/**
	 * True once onConnected has stored an account. Only signOutGooglePlay clears it; the failure
	 * paths that call onDisconnected leave it as it was.
	 */
	public boolean getSignedIn() {
        return (mSignedInAccount != null);
    }

    /**
     * Starts the interactive sign-in screen, the same as interactiveSignIn; the result arrives in
     * onActivityResult under RC_SIGN_IN.
     */
    public void signInGooglePlay() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * The account is cleared at once, while the multiplayer and invitation clients are cleared
     * only when the sign-out task completes. The leaderboards and achievements clients are left as
     * they are.
     */
    public void signOutGooglePlay() {
        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        onDisconnected();
                    }
                });

        mSignedInAccount = null;
    }

    /**
     * Stores the account, builds the multiplayer and invitations clients, and registers the
     * invitation callback, which onPause removes again. AfterSignin runs without waiting for the
     * player lookup below, so the id it passes on is whatever mCurrentPlayerId held before, which
     * is "" after the first sign-in.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        mSignedInAccount = googleSignInAccount;
        mRealTimeMultiplayerClient = Games.getRealTimeMultiplayerClient(this, googleSignInAccount);
        mInvitationsClient = Games.getInvitationsClient(this, googleSignInAccount);
        mInvitationsClient.registerInvitationCallback(mInvitationCallback);



        Log.d(TAG, "LogIn Success.");
        // The email is sent to native code only when it is present, and any exception from reading
        // it is ignored.
        try {
            String code = mSignedInAccount.getEmail();
            if(code != null)
            {
                nativeAccountName(code);
            }
        } catch (Exception e) {
        }

        mLeaderboardsClient = Games.getLeaderboardsClient(this, mSignedInAccount);
        mAchievementsClient = Games.getAchievementsClient(this, mSignedInAccount);

        Games.getPlayersClient(this, googleSignInAccount)
                .getCurrentPlayer()
                .addOnSuccessListener(
                        new OnSuccessListener<Player>() {
                            @Override
                            public void onSuccess(Player player) {
                                // The player id is used later to find this device's participant id
                                // in a room (getParticipantId in onConnectedToRoom and
                                // updateRoom).
                                mCurrentPlayerId = player.getPlayerId();

                            }
                        });

        AfterSignin();


    }

    /**
     * Only the multiplayer clients are dropped; the account and the leaderboards and achievements
     * clients are kept.
     */
    private void onDisconnected() {
        mRealTimeMultiplayerClient = null;
        mInvitationsClient = null;
    }

    /**
     * Runs on every onResume. On success it repeats the whole onConnected sequence, including
     * AfterSignin. On failure it clears the pending request and reports account "" and request
     * type -1 to native code.
     */
    public void signInSilently() {
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "*** signInSilently");
                            onConnected(task.getResult());
                        } else {
                            valueKey = 0;
                            nativeLeaveSignIn("", -1);
                            onDisconnected();
                        }
                    }
                });
    }

    public void interactiveSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * The four show and hide methods below do nothing before bInitAds is set, so a call made
     * before consent is resolved is lost rather than queued.
     */
    public void showBannerAd(){
		if (!bInitAds) return;

		if(mMoPubBannerView != null) {
			mMoPubBannerView.setVisibility(View.VISIBLE);
		}
    }

	public void hideBannerAd(){
		if (!bInitAds) return;

		if(mMoPubBannerView != null) {
			mMoPubBannerView.setVisibility(View.GONE);
		}
	}

    /**
     * Makes the middle banner visible and grows it from half size to full size about its centre
     * over 160 ms, speeding up as it goes.
     */
    public void showAd(){
		if (!bInitAds) return;
		if (mMoPubMiddleView != null) {
			mMoPubMiddleView.setVisibility(View.VISIBLE);
			ScaleAnimation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(scale);
			animationSet.setInterpolator(new AccelerateInterpolator());
			animationSet.setDuration(160);
            mMoPubMiddleView.startAnimation(animationSet);
		}
    }

    public void hideAd(){
		if (!bInitAds) return;
		if (mMoPubMiddleView != null) {
			mMoPubMiddleView.setVisibility(View.GONE);
		}
    }

    /**
     * Without initialised ads it reports 0 at once; otherwise the listener reports the load result
     * later.
     */
    public void preloadInterstitialAd() {
		if (!bInitAds) {
            nativeInterstitialAdFlag(0);
            return;
        }

        if(mMoPubInterstitial != null)
            mMoPubInterstitial.load();
        else
            nativeInterstitialAdFlag(0);
    }

    /**
     * Before initialisation it returns without any native callback. With no interstitial object it
     * calls nativeLeaveInterstitial, so native code can carry on as if an ad had closed.
     */
    public void showInterstitialAd() {
		if (!bInitAds) return;

        if(mMoPubInterstitial != null)
            mMoPubInterstitial.show();
        else {
            nativeLeaveInterstitial();
        }
    }

	public void inCloudSaveOrUpdate(int reqType, byte[] data)
	{

	}

	public void inCloudLoad(int reqType)
	{

	}

	/**
	 * Reports 0 at once when ads are not initialised or the rewarded video object is missing.
	 * Otherwise the result comes later through the listener in _initAdMob.
	 */
	public void preloadRewardAd() {
		if (!bInitAds) {
            nativeVideoAdFlag(0);
            return;
        }

		if (mRewardedVideoAd == null) {
            nativeVideoAdFlag(0);
            return;
        }

		synchronized (mVideoLock) {
			// Non-personalized ads unless consent was given or is not required.
			Bundle extras = new Bundle();
			// Consent values -1 and 0 request non-personalised ads through the npa extra; 1, 2 and
			// any other value send an empty extras bundle. For example, getAgreeGDPR() == 0 puts
			// npa = "1" in the bundle given to AdMobAdapter.
			if(Strikers1945iii.getAgreeGDPR() == -1 || Strikers1945iii.getAgreeGDPR() == 0)
				extras.putString("npa", "1");

			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

			mRewardedVideoAd.loadAd(getResources().getString(R.string.AD_UNIT_REWARD_ID), adRequest);
		}

		Log.d(TAG, "loadRewardedVideo");
	}

	/**
	 * Plays the video only if it has finished loading; otherwise it does nothing and sends no
	 * native callback, though it still logs.
	 */
	public void showRewardAd() {
		if (!bInitAds) return;

		if (mRewardedVideoAd == null) {
			return;
		}
		else if (mRewardedVideoAd.isLoaded()) {
			mRewardedVideoAd.show();
		}
		Log.d(TAG, "showRewardedVideo");
	}

	/**
	 * Only visibility changes; the ComAdView was already given adShow when it was created.
	 */
	public void showComAdView(){
		if(mAdBannerView != null){
			mAdBannerView.setVisibility(View.VISIBLE);
		}
	}

	public void closeComAdView(){
		if(mAdBannerView != null){
			mAdBannerView.setVisibility(View.GONE);
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Leaves the room before the state becomes kGameStateEndStop. closeRoom also sets mGameExit,
     * and a polling pass that sees kGameStateEndStop reports it but skips calling closeRoom again.
     */
    @Override
    protected void onStop() {
        closeRoom();
        super.onStop();
        mGameState = kGameStateEndStop;
    }

    /**
     * Invitation callbacks stop while paused. Registration happens again in onConnected, which the
     * silent sign-in in onResume triggers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mInvitationsClient != null)
            mInvitationsClient.unregisterInvitationCallback(mInvitationCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        signInSilently();
    }

    /**
     * Frees the three MoPub objects before the activity is torn down; the rewarded video and the
     * ComAdView are not released here.
     */
    @Override
    protected void onDestroy() {
    	if(mMoPubBannerView != null)
    		mMoPubBannerView.destroy();
		if(mMoPubMiddleView != null)
			mMoPubMiddleView.destroy();
		if(mMoPubInterstitial != null)
			mMoPubInterstitial.destroy();
        super.onDestroy();
    }

    /**
     * Handles the four request codes declared below; results for any other code are ignored after
     * the superclass sees them.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        Log.d(TAG, "*** Test, status " + requestCode + ":" + responseCode);

        switch (requestCode) {
            case RC_SIGN_IN:
                // Reads the sign-in result from the returned intent. Success goes to onConnected;
                // failure resets the pending request and reports type -1, as a failed silent
                // sign-in does.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

                if (result.isSuccess()) {
                    Log.d(TAG, "*** onActivityResult");
                    onConnected(result.getSignInAccount());
                }
                else {
                    Log.d(TAG, "LogIn Fail.");
                    String message = "ERROR: " + result.getStatus().getStatusMessage() + " - CODE: " + result.getStatus().getStatusCode();

                    valueKey = 0;
                    nativeLeaveSignIn("", -1);
                    onDisconnected();
                }
                break;

            // From the player picker: any result other than OK tells native code the invite screen
            // closed; OK creates a room with the chosen players (mode 1).
            case RC_SELECT_PLAYERS:
                // we got the result from the "select players" UI -- ready to create the room
                if (responseCode != Activity.RESULT_OK) {
                    multiInvitationClosed();
                    break;
                }
                else {
                    Log.d(TAG, "Starting game (select players OK).");

                    startQuickGame(1, null, intent);
                }
                break;

            // From the invitation inbox: OK accepts the chosen invitation by joining its room
            // (mode 2); any other result closes the screen on the native side.
            case RC_INVITATION_INBOX:
                // we got the result from the "select invitation" UI (invitation inbox). We're
                // ready to accept the selected invitation:
                if (responseCode != Activity.RESULT_OK) {
                    multiInvitationClosed();
                    break;
                }
                else {
                    Log.d(TAG, "Starting game (invitation inbox OK).");

                    // accept invitation
                    Invitation inv = intent.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
                    startQuickGame(2, inv.getInvitationId(), null);
                }
                break;

            // mShowRoom guards this case. When a peer's random message has already force-closed
            // the waiting room, onRealTimeMessageReceived cleared the flag, so the late result is
            // ignored.
            case RC_WAITING_ROOM:
                // we got the result from the "waiting room" UI.
            	if (!mShowRoom) {
                    break;
            	}
            	
            	mShowRoom = false; 
                // OK moves the match into the random-number exchange.
                if (responseCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Starting game (waiting room returned OK).");

                    waitingRoomResult();
                }
                else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                	Log.d("onActivityResult", "responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM");
                	
                	// mGameLeave is set after closeRoom has left the room, so a later closeRoom
                	// does not leave it again.
                	closeRoom();
                	mGameLeave = true;
                	mGameState = kGameStateEndUnusual;
                }
                else if (responseCode == Activity.RESULT_CANCELED) {
                	Log.d("onActivityResult", "responseCode == Activity.RESULT_CANCELED");
                	
                	closeRoom();
                	mGameLeave = true;
                	mGameState = kGameStateEndNone;
                }
                else {
                	Log.d("onActivityResult", "responseCode == None");

                	// Other results do not leave the room here; the next polling pass sees an end
                	// state of at least kGameStateEndNone and calls closeRoom itself.
                	mGameState = kGameStateEndNone;
                }
                break;

            default:
                break;
        }

    }

    /**
     * Carries out the request recorded in valueKey before the sign-in, using valueId and valueNo.
     * SUBMIT_SCORE both submits the score and opens that leaderboard. Afterwards native code gets
     * the player id and the request code, and valueKey is reset, so a later resume sign-in reports
     * 0.
     */
    private void AfterSignin() {
        switch (valueKey) {
            case SUBMIT_SCORE:
                NativeUtils.submitScore(valueId, valueNo);
                NativeUtils.showLeaderboard(valueId);
                break;

            case UNLOCK_ACHIEVEMENT:
                NativeUtils.unlockAchievement(valueId);
                break;

            case INCREMENT_ACHIEVEMENT:
                NativeUtils.incrementAchievement(valueId, valueNo);
                break;

            case SHOW_ACHIEVEMENTS:
                NativeUtils.showAchievements();
                break;

            case SHOW_LEADERBOARDS:
                NativeUtils.showLeaderboards();
                break;

            case SHOW_LEADERBOARD:
                NativeUtils.showLeaderboard(valueId);
                break;

            case STARTMULTIGAME:
                NativeUtils.startQuickGame();
                break;

            default:
                break;
        }

        nativeLeaveSignIn(mCurrentPlayerId, valueKey);
        valueKey = 0;
    }
    
    /**
     * Request codes for the activities started here; onActivityResult switches on them.
     */
    static final int RC_SIGN_IN 					= 9001;
    static final int RC_SELECT_PLAYERS 				= 10000;
    static final int RC_INVITATION_INBOX 			= 10001;
    static final int RC_WAITING_ROOM 				= 10002;

    /**
     * Set only by the consent callback in _initAdMob; it gates every ad show, hide and preload
     * method.
     */
    boolean bInitAds = false;
	private boolean bRewardComplete = false;

	private final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private final String INTERSTITIAL_AD_UNIT_ID_BONUS = "YOUR_INTERSTITIAL_AD_UNIT_ID_BONUS";
	private final String INTERSTITIAL_AD_UNIT_ID_END = "YOUR_INTERSTITIAL_AD_UNIT_ID_END";
	private final String REWARDED_VIDEO_AD_UNIT_ID = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
	private final List<String> placement_collection = Arrays.asList(new String[]{"YOUR_PLACEMENT_ID_INTERSTITIAL",
			"YOUR_PLACEMENT_ID_MIDDLE_BANNER", "YOUR_PLACEMENT_ID_LINE_BANNER", "YOUR_PLACEMENT_ID_REWARD"});
	private final int VUNGLE_INERSTITIAL = 0;
	private final int VUNGLE_MIDDLE_BANNER = 1;
	private final int VUNGLE_LINE_BANNER = 2;
	private final int VUNGLE_REWARD = 3;

	private AdBannerView mAdBannerView = null;
	private AdView mAdMiddle = null;
	private AdView mAdBanner = null;
	/**
	 * Banner load time as reported by elapsedRealtime.
	 */
	private long mAdTime = 0L;
	private InterstitialAd mInterstitial = null;
	private MoPubView mMoPubBannerView = null;
	private MoPubView mMoPubMiddleView = null;
	private MoPubInterstitial mMoPubInterstitial = null;
	/**
	 * Stays null until _initAdMob runs, so the reward methods check it before use.
	 */
	private RewardedVideoAd mRewardedVideoAd;
    /**
     * Pairs the rewarded video loadAd call with the loaded callback.
     */
    private final Object mVideoLock = new Object();

    public void reloadAdmob() {
	}

    /**
     * Room creation and joining both lead to showWaitingRoom, and any status other than OK goes to
     * showGameError.
     */
    private RoomUpdateCallback mRoomUpdateCallback = new RoomUpdateCallback() {

        @Override
        public void onRoomCreated(int statusCode, @Nullable Room room) {
            if (statusCode != GamesCallbackStatusCodes.OK) {
                Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
                showGameError();
                return;
            }

            showWaitingRoom(room);
        }

        @Override
        public void onJoinedRoom(int statusCode, @Nullable Room room) {
            if (statusCode != GamesCallbackStatusCodes.OK) {
                Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                showGameError();
                return;
            }

            showWaitingRoom(room);
        }

        @Override
        public void onLeftRoom(int statusCode, @NonNull String roomId) {
            // Clears the room fields only when a room id is still set, since closeRoom may already
            // have cleared them. The analytics event is sent in either case.
            Log.d(TAG, "onLeftRoom, code " + statusCode);
            // we have left the room; return to main screen.
            if (mRoomId != null) {
                mRoomId = null;
                mParticipantsState = null;
                mParticipants = null;
                mRoomConfig = null;
            }

            Strikers1945iii.JniFirebaseAnalyticsEvent("MultiPlay","Start_Cancle");
        }

        @Override
        public void onRoomConnected(int statusCode, @Nullable Room room) {
            if (statusCode != GamesCallbackStatusCodes.OK) {
                Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                showGameError();
                return;
            }

            // A fully connected room refreshes the participant list and the per-peer send flags.
            updateRoom(room);
        }
    };

    /**
     * Most status events just refresh the room through updateRoom. Peers that decline, leave or
     * disconnect are not handled here; they are found by the polling thread's status check and by
     * onP2PDisconnected.
     */
    private RoomStatusUpdateCallback mRoomStatusUpdateCallback = new RoomStatusUpdateCallback() {

        @Override
        public void onRoomConnecting(Room room) {
            updateRoom(room);
        }

        @Override
        public void onRoomAutoMatching(Room room) {
            updateRoom(room);
        }

        @Override
        public void onPeerInvitedToRoom(Room room, @NonNull List<String> list) {
            updateRoom(room);
        }

        @Override
        public void onPeerDeclined(Room room, @NonNull List<String> list) {
        }

        @Override
        public void onPeerJoined(Room room, @NonNull List<String> list) {
            // RoomUpdate
            updateRoom(room);
        }

        @Override
        public void onPeerLeft(Room room, @NonNull List<String> list) {
        }

        @Override
        public void onConnectedToRoom(Room room) {
            Log.d(TAG, "onConnectedToRoom.");
            // A room that connects after the match timeout, or when no match is running, is left
            // right away.
            if (mGameState == kGameStateEndTimeout || mParticipantsState == null) {
                mRealTimeMultiplayerClient.leave(mRoomConfig, room.getRoomId());
                return;
            }

            // get room ID, participants and my ID:
            mRoomId = room.getRoomId();
            // Setting mRoomId here turns on connectedParticipant, sendData and incoming message
            // handling, which all return early while it is null.
            mParticipants = room.getParticipants();
            mMyId = room.getParticipantId(mCurrentPlayerId);

            // debug output
            Log.d(TAG, "Room ID: " + mRoomId);
            Log.d(TAG, "My ID " + mMyId);
            Log.d(TAG, "<< CONNECTED TO ROOM>>");

            // Used only if no participant matches this device's id, for example while
            // mCurrentPlayerId is still "" because the player lookup has not finished.
            String name = "Me~!";
            for(Participant p : mParticipants) {
                if (p.getParticipantId().equals(mMyId)) {
                    name = p.getDisplayName();
                }
            }
            // Native code learns this device's participant id and display name before updateRoom
            // registers the other participants.
            multiInitPlayer(mMyId, name);

            updateRoom(room);
        }

        // Clears the match data and sets mGameLeave so that closeRoom does not leave again. With
        // the map null, the polling thread counts alive = 0 and check = 0, so an active match
        // becomes kGameStateDone on its next pass.
        @Override
        public void onDisconnectedFromRoom(Room room) {
            Log.d("onDisconnectedFromRoom", " ");

            mRoomId = null;
            mRoomConfig = null;
            mParticipants = null;
            mParticipantsState = null;
            mGameLeave = true;
        }

        @Override
        public void onPeersConnected(Room room, @NonNull List<String> peers) {
            // RoomUpdate
            updateRoom(room);
        }

        @Override
        public void onPeersDisconnected(Room room, @NonNull List<String> peers) { 
        }

        @Override
        public void onP2PConnected(@NonNull String nameId) {
            // A peer reached over a direct connection is registered with dosend set, so sendData
            // can reach it at once.
            connectedParticipant(nameId, true);
        }

        @Override
        public void onP2PDisconnected(@NonNull String nameId) {
            // Marks the peer dead but keeps its entry and its bit in the map.
            disconnectedParticipant(nameId);
        }        
    };

    private RealTimeMultiplayerClient mRealTimeMultiplayerClient = null;
    private InvitationsClient mInvitationsClient = null;
    String mCurrentPlayerId = "";

    // Client used to sign in to Google Play Games.
    GoogleSignInClient mGoogleSignInClient;
    GoogleSignInAccount mSignedInAccount = null;

    /**
     * Invitations are passed to native code with the inviter's display name, or "..." when there
     * is no inviter, together with the invitation id that message 1007 later uses to decline.
     */
    private InvitationCallback mInvitationCallback = new InvitationCallback() {
        @Override
        public void onInvitationReceived(@NonNull Invitation invitation) {
            Participant sender = invitation.getInviter();
            String name = sender != null ? sender.getDisplayName() : "...";
            String invitationId = invitation.getInvitationId();

            // Storing invitation.
            multiInvitationReceived(name, invitationId);
        }

        @Override
        public void onInvitationRemoved(@NonNull String invitationId) {
            // Removing invitation.
            multiInvitationRemoved(invitationId);
        }
    };

    private LeaderboardsClient mLeaderboardsClient = null;
    private AchievementsClient mAchievementsClient = null;

    /**
     * Both clients stay null until onConnected; signing out does not clear them.
     */
    public LeaderboardsClient getLeaderboardsClient() {
        return mLeaderboardsClient;
    }

    public AchievementsClient getAchievementsClient() {
        return mAchievementsClient;
    }

	/**
	 * One of the sign-in request codes, or 0 for none. AfterSignin acts on it and resets it, and
	 * failed sign-ins also reset it.
	 */
	public int valueKey = 0;
	public String valueId;
	public int valueNo;

	// State constants.
	static final int kGameStateWaitingForMatch = 0;
	static final int kGameStateWaitingForRoom = 1;
	static final int kGameStateWaitingForRandom = 2;
	static final int kGameStateWaitingForBegin = 3;
	static final int kGameStateActive = 4;
	static final int kGameStateDone = 5;
	/**
	 * States from 10 upward are end states: the polling thread reports them, leaves the room
	 * (except for kGameStateEndStop) and stops. States below 10 are match progress.
	 */
	static final int kGameStateEndNone = 10;
	static final int kGameStateEndStop = 11;
	static final int kGameStateEndUnusual = 12;
	static final int kGameStateEndTimeout = 13;
	static final int kGameStateEndNoParticipant = 14;
	static final int kGameStateEndDisconnect = 15;

	// Message constants.
	static final int kMessageTypeRandom = 0;
	/**
	 * The first int of every message array holds one of these types. sendData sends Active, Alive
	 * and 2Active types unreliably and every other type reliably.
	 */
	static final int kMessageTypeBegin = 1;
	static final int kMessageTypeActive = 2;
	static final int kMessageTypeDone = 3;
	static final int kMessageType2Active = 12;
	static final int kMessageType2Done = 13;
	static final int kMessageTypeAlive = 10;
	static final int kMessageTypeParticipantRequest = 11;
	static final int kMessageTypeParticipantReply = 12;
	static final int kMessageTypeHooking = 13;
	static final int kMessageTypeHooked = 14;
	static final int kMessageTypeStoped = 15;

	// Participants state constants
	static final int kParticipantsDead = 0;
	/**
	 * A peer's headway only rises: each message handler raises it to its stage's level when it is
	 * below that level. Only disconnectedParticipant sets it back to dead, so comparisons such as
	 * headway >= kParticipantsBegin mean "has reached at least that stage".
	 */
	static final int kParticipantsMatch = 1;
	static final int kParticipantsRandom = 2;
	static final int kParticipantsBegin = 3;
	static final int kParticipantsActive = 4;
	static final int kParticipantsDone = 5;

	/**
	 * True only while the waiting-room screen opened by showWaitingRoom is showing.
	 */
	boolean mShowRoom;
	/**
	 * When true, the begin stage may finish before its 4 s timeout. A peer reporting more
	 * participants than are known clears it, and connectedParticipant sets it again once enough
	 * peers are in the map.
	 */
	boolean mGameStart;
	/**
	 * Volatile because the polling thread reads it in its loop condition while the main thread
	 * writes it.
	 */
	volatile boolean mGameExit;

	/**
	 * True once the room has been left or lost, so closeRoom skips the leave call; startQuickGame
	 * resets it.
	 */
	static boolean mGameLeave = false;
	int mGameState;
	/**
	 * Uptime at the start of the current stage; the 20 s and 4 s timeouts are measured from it.
	 */
	long mGameTimer;
	int mMyRandom;
	/**
	 * mGameSeed starts as this device's random number and only ever falls to the lowest number
	 * seen, so every peer ends up with the same seed.
	 */
	int mMySeed;
	int mGameSeed;
	/**
	 * The largest participant count any peer has reported in a random message.
	 */
	int mParticipantsCount;

	// Room configuration and arrays of participants and their status.
	RoomConfig mRoomConfig;
	String mRoomId = null;
	String mMyId = null;
	String mIncomingInvitationId = null;
	ArrayList<Participant> mParticipants = null;
	/**
	 * Keyed by participant id and never holding this device's own entry. It is null when no match
	 * is running, and showWaitingRoom and onConnectedToRoom treat null as "leave the room".
	 */
	Map<String, ParticipantState> mParticipantsState = null;
	/**
	 * Set in startQuickGame; getConnectivityStatus needs it.
	 */
	ConnectivityManager connectivityManager = null;
	static Activity actInstance;

	// Participants state information.
	class ParticipantState {
		String		pid;
		String		alias;
		/**
		 * One of the kParticipants* levels.
		 */
		int			headway;
		int			random;
		/**
		 * A single bit that names this peer in destination masks, such as sendData's dst and the
		 * dst of multiSendRandom and multiSendBegin.
		 */
		int			bitone;		// 0x00000001 ~ 0x80000000
		int			hooking;
		int			hooked;
		/**
		 * sendData skips peers with this false; a peer first seen through its own message starts
		 * false until a room update or direct connection sets it.
		 */
		boolean		dosend;
		/**
		 * Uptime of the last message from this peer, or of the last stage change.
		 */
		long		timer;


		/**
		 * Has to be built while mParticipantsState is non-null and before the new entry is put
		 * into it, so that the bit search sees only the other peers. Dead peers keep their bits.
		 */
		ParticipantState(String pid, int headway) {
			this.random = 0;
			this.bitone = 0;
			this.hooking = this.hooked = 0;
			this.timer = SystemClock.uptimeMillis();
			this.pid = pid;
			this.headway = headway;
			this.dosend = false;

			// Pick the lowest bit not used by another participant.
			int bitone = 0;
			// ORs together every bit in use. For example, peers holding 1 and 4 give the mask
			// 0b101, and the loop below picks bit 2.
			for (String key : mParticipantsState.keySet()) {
				bitone |= mParticipantsState.get(key).bitone;
			}

			// Tries all 32 bits, lowest first. If all 32 are taken, bitone stays 0 and no
			// destination mask can ever select this peer.
			for (int index=0; index<(1 << 5); ++index) {
	    		int bit = (1 << index);
	    		if ((bitone & bit) == 0) {
	    			this.bitone = bit;
	    			break;
	    		}
	        }

			this.alias = "Unknown";
			this.setDisplayName();
		}

		/**
		 * Copies the display name of the participant with this id; if mParticipants is null or has
		 * no match, the previous alias (at first "Unknown") is kept.
		 */
		void setDisplayName() {
			if (mParticipants != null) {
				for (Participant r : mParticipants) {
					if (r.getParticipantId().equals(this.pid)) {
						this.alias = r.getDisplayName();
						break;
					}
				}
			}
		}
	}

	/**
	 * Starts the random stage: every peer's timer is reset, and this device's random number is
	 * sent to all peers (dst -1) with the number of known peers. It needs mParticipantsState to be
	 * non-null.
	 */
	void waitingRoomResult() {
		Log.d(TAG, "waitingRoomResult");
		
		mGameState = kGameStateWaitingForRandom;
		mGameTimer = SystemClock.uptimeMillis();

		for (String key : mParticipantsState.keySet()) {
			mParticipantsState.get(key).timer = mGameTimer;
		}

		multiSendRandom(-1, mMyRandom, mParticipantsState.size());
	}

	/**
	 * Lowers mGameSeed to the smallest random number seen, dead peers included, then sends seed
	 * and room hash to all peers. For example, own 50 and peers 20 and 80 give seed 20. It needs
	 * mRoomId to be set.
	 */
	void waitingToBegin() {
		Log.d(TAG, "waitingToBegin");

		mGameState = kGameStateWaitingForBegin;
		mGameTimer = SystemClock.uptimeMillis();

		for (String key : mParticipantsState.keySet()) {
			ParticipantState state = mParticipantsState.get(key);
			if (mGameSeed > state.random) {
				mGameSeed = state.random;
			}

			state.timer = mGameTimer;
		}

		multiSendBegin(-1, mGameSeed, mRoomId.hashCode());
	}

	/**
	 * True only when the active network is Wi-Fi or mobile; no network or any other type gives
	 * false, and an active match then ends as disconnected.
	 */
	boolean getConnectivityStatus() {
	    NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
	    if (ni != null) {
	        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
	            return true;
	        }
	        
	        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
	        	return true;
	        }
	    }
	    
	    return false;
	}
	
	/**
	 * Opens the player picker for exactly one opponent; the choice comes back as
	 * RC_SELECT_PLAYERS. It needs a signed-in multiplayer client.
	 */
	public void startFriendsGame() {
		mRealTimeMultiplayerClient.getSelectOpponentsIntent(1, 1)
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								startActivityForResult(intent, RC_SELECT_PLAYERS);
							}
						});
	}

	/**
	 * Opens the invitation inbox; the chosen invitation comes back as RC_INVITATION_INBOX.
	 */
	public void startInvitationGame() {
		mInvitationsClient.getInvitationInboxIntent()
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						startActivityForResult(intent, RC_INVITATION_INBOX);
					}
				});
	}

	/**
	 * count picks the mode: 0 auto-match, 1 players chosen in the intent, 2 accept invitationId.
	 * Every mode first resets all match state and creates an empty participant map, then starts
	 * the polling thread that drives the stages until mGameExit is set.
	 */
	public void startQuickGame(int count, String invitationId, Intent intent) {
		mMyId = null;
		mMyRandom = new Random().nextInt();
		mGameState = kGameStateWaitingForMatch;
		mGameSeed = mMyRandom;
		mGameStart = true;
		mGameExit = false;
		mGameLeave = false;
		mGameTimer = SystemClock.uptimeMillis();
		mParticipants = null;
		mParticipantsState = new HashMap<>();
		mParticipantsCount = 0;
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (count == 0) {
			// Auto-Matching
			Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
			// Auto-matching asks for exactly one opponent, with exclusive bit mask 0.
			mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
					.setOnMessageReceivedListener(UtilActivity.this)
					.setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
					.setAutoMatchCriteria(autoMatchCriteria)
					.setVariant(3)
					.build();

			mRealTimeMultiplayerClient.create(mRoomConfig);
		} else if (count == 1) {
			// Select a Friends
			ArrayList<String> opponents = intent.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
			// The open slots left for auto-match: one chosen player gives 0, so no auto-match
			// criteria are set, while an empty choice gives 1.
			int opponentCount = 1 - opponents.size();

			// get auto-match criteria
			Bundle autoMatchCriteria = null;

			if (opponentCount > 0)
				autoMatchCriteria = RoomConfig.createAutoMatchCriteria(opponentCount, opponentCount, 0);

			RoomConfig.Builder mRoomBuilder = RoomConfig.builder(mRoomUpdateCallback);
			mRoomBuilder.addPlayersToInvite(opponents);
			mRoomBuilder.setOnMessageReceivedListener(UtilActivity.this);
			mRoomBuilder.setRoomStatusUpdateCallback(mRoomStatusUpdateCallback);

			if (autoMatchCriteria != null) {
				mRoomBuilder.setAutoMatchCriteria(autoMatchCriteria);
			}

			mRoomBuilder.setVariant(3);
			mRoomConfig = mRoomBuilder.build();

			mRealTimeMultiplayerClient.create(mRoomConfig);
		} else if (count == 2) {
			// Join the Room.
			mRoomConfig = RoomConfig.builder(mRoomUpdateCallback)
					.setInvitationIdToAccept(invitationId)
					.setOnMessageReceivedListener(UtilActivity.this)
					.setRoomStatusUpdateCallback(mRoomStatusUpdateCallback)
					.setInvitationIdToAccept(invitationId)
					.setVariant(3)
					.build();

			// Joining an invited room uses join rather than create; the room then arrives through
			// onJoinedRoom.
			mRealTimeMultiplayerClient.join(mRoomConfig)
					.addOnSuccessListener(new OnSuccessListener<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							Log.d(TAG, "Room Joined Successfully!");
						}
					});
		}

		// Stays false until the waiting-room intent has arrived and been started.
		mShowRoom = false;

		// Poll the match state every 500 ms until the game exits.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each loop sleeps 500 ms and then posts one pass to the main thread without
				// waiting for it. An interrupt skips that post, and the loop stops once mGameExit
				// is true.
				do {
					try {
						Thread.sleep(500);
						if (Thread.interrupted()) {
							continue;
						}
					}
					catch(InterruptedException e) {
						continue;
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "nativeMultiState send");

							// Processing Participants states and game timing functions.
							long time = SystemClock.uptimeMillis();
							int alive = 0;
							int check = 0;

							if (mParticipantsState != null) {
								// Before the random stage peers are not checked for having left;
								// this device's own entry is skipped.
								if (mParticipants != null && mGameState >= kGameStateWaitingForRandom) {
									// Check Disconnect Participants.
									for (Participant p : mParticipants) {
										// Check if this is us
										String pid = p.getParticipantId();
										if (mMyId != null && mMyId.equals(pid))
											continue;

										ParticipantState state = mParticipantsState.get(pid);
										if (state != null && state.headway != kParticipantsDead) {
											if (p.getStatus() == Participant.STATUS_LEFT || p.getStatus() == Participant.STATUS_UNRESPONSIVE) {
												disconnectedParticipant(pid);
											}
										}
									}
								}

								// alive counts peers that are not dead, and check counts those
								// that have reached the current stage. For example, in the random
								// stage, peers at headway 2 and 1 give alive 2 and check 1.
								for (String key : mParticipantsState.keySet()) {
									ParticipantState state = mParticipantsState.get(key);
									if (state.headway == kParticipantsDead) {
										continue;
									}

									++alive;
									if (mGameState == kGameStateWaitingForRandom) {
										if (state.headway >= kParticipantsRandom) {
											++check;
										}
									} else if (mGameState == kGameStateWaitingForBegin) {
										if (state.headway >= kParticipantsBegin) {
											++check;
										}
									} else if (mGameState == kGameStateActive) {
										if (state.headway == kParticipantsDone) {
											++check;
										}
									}
								}
							}

							// Only the match-waiting stage has the 20 s timeout; while the
							// waiting-room screen is open (state 1) no timeout applies here.
							if (mGameState == kGameStateWaitingForMatch) {
								if ((time - mGameTimer) > (20 * 1000)) {
									Log.d(TAG, "nativeMultiState timeout!!!");
									// A match not found within 20 s ends here, and the check
									// below leaves the room.
									mGameState = kGameStateEndTimeout;
								}
							} else if (mGameState == kGameStateWaitingForRandom) {
								// Moves on once every live peer has sent its random number, or
								// after 4 s even if none has.
								if ((alive > 0 && alive == check) || (time - mGameTimer) > (4 * 1000)) {
									waitingToBegin();
								}
							} else if (mGameState == kGameStateWaitingForBegin) {
								// Moves on early only if mGameStart is also set. After 4 s it
								// moves on regardless: with no live peers the match ends as
								// kGameStateEndNoParticipant, otherwise it becomes active.
								if ((alive > 0 && alive == check && mGameStart) || (time - mGameTimer) > (4 * 1000)) {
									if (alive == 0)
										mGameState = kGameStateEndNoParticipant;
									else
										mGameState = kGameStateActive;
								}
							} else if (mGameState == kGameStateActive) {
								// Done once every live peer has sent a done message; with no live
								// peers, 0 == 0 also counts as done.
								if (alive == check) {
									// Don't Care in Disconnected Participants
									mGameState = kGameStateDone;
								}
							}

							// Losing the network ends only an active match; the earlier stages
							// rely on their timeouts.
							if (mGameState == kGameStateActive && getConnectivityStatus() == false) {
								mGameState = kGameStateEndDisconnect;
								Strikers1945iii.JniFirebaseAnalyticsEvent("MultiPlay","Disconnected");
							}

							// Calling Native Program.
							nativeMultiState(mGameState, alive);
							Log.d(TAG, "mGameState : " + mGameState + " : " + alive);

							// If fails, exit the game and leave the room.
							if (mGameState >= kGameStateEndNone) {
								if (mGameState != kGameStateEndStop)
									closeRoom();
								mGameExit = true;
							}
						}
					});
				} while(!mGameExit);
			}
		}).start();
	}

	/**
	 * Ignored until onConnectedToRoom sets mRoomId. The sender is registered first, with dosend
	 * false if it is new, so that its state exists. Messages from dead peers are dropped.
	 */
	@Override
	public void onRealTimeMessageReceived(@NonNull RealTimeMessage realTimeMessage) {
		if (mRoomId == null)
			return;

		// Update Participant state machine
		final String participantId = realTimeMessage.getSenderParticipantId();
		connectedParticipant(participantId, false);

		final ParticipantState state = mParticipantsState.get(participantId);
		if (state.headway == kParticipantsDead)
			return;
		state.timer = SystemClock.uptimeMillis();

		// Trailing bytes that do not make a whole int are dropped, so an empty or 3-byte message
		// gives an empty array and returns below.
		final int[] type = byte2int(realTimeMessage.getMessageData());
		if (type.length < 1)
			return;

		// A random message is [type, random, count]; a begin message carries the seed in index 2.
		// Shorter arrays are ignored.
		if (type[0] == kMessageTypeRandom) {
			if (type.length < 3)
				return;
			Log.d(TAG, "Received random number:" + type[1] + ", count:" + type[2]);

			state.random = type[1];
			if (state.headway < kParticipantsRandom) {
				state.headway = kParticipantsRandom;
			}

			state.setDisplayName();
			multiRecvRandom(participantId, state.alias, type);

			// Keeps the largest count reported. If it exceeds the peers known here, mGameStart is
			// cleared, so the begin stage waits for more peers or for its 4 s timeout. For
			// example, a report of 2 with 1 known peer clears it.
			if (mParticipantsCount < type[2]) {
				mParticipantsCount = type[2];
			}

			if (mParticipantsCount > wholeParticipantCount())
				mGameStart = false;

			// Starting game (force close)
			if (mShowRoom) {
				Log.d(TAG, "Starting game (force close).");
				mShowRoom = false;
				finishActivity(RC_WAITING_ROOM);
				waitingRoomResult();
			}
		} else if (type[0] == kMessageTypeBegin) {
			if (type.length < 3)
				return;
			// Begin Received
			Log.d(TAG, "Begin message received - seed:" + type[2]);

			if (mGameSeed > type[2]) {
				mGameSeed = type[2];
			}

			if (state.headway < kParticipantsBegin) {
				state.headway = kParticipantsBegin;
			}

			state.setDisplayName();
			multiRecvBegin(participantId, state.alias, type);
		} else if (type[0] == kMessageTypeActive || type[0] == kMessageType2Active) {
			// Move messages are posted to the main thread, where the polling passes also run; the
			// other message types are handled directly in this callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Move Action Received
					Log.d(TAG, "Move message received");
					if (state.headway < kParticipantsActive) {
						state.headway = kParticipantsActive;
					}

					multiRecvActive(participantId, type);
				}
			});
		} else if (type[0] == kMessageTypeDone || type[0] == kMessageType2Done) {
			// Done Received
			Log.d(TAG, "Game over message received");
			if (state.headway < kParticipantsDone) {
				state.headway = kParticipantsDone;
			}

			multiRecvDone(participantId, type);
		} else if (type[0] == kMessageTypeAlive) {
			// Alive Received
			Log.d(TAG, "Alive message received");
			multiRecvAlive(participantId, type);
		}
	}

	/**
	 * A running match becomes kGameStateEndDisconnect, while an end state already set is kept;
	 * closeRoom then leaves the room and stops the polling thread.
	 */
	void showGameError() {
		if (mGameState <= kGameStateActive)
			mGameState = kGameStateEndDisconnect;
		closeRoom();
	}

	/**
	 * A room that passes these checks is shown in the waiting-room screen, and updateRoom
	 * registers its participants right away, before that screen opens.
	 */
	void showWaitingRoom(Room room) {
		// The room is left if the match already timed out, no match is running, or the room
		// differs from the one already joined.
		if (mGameState == kGameStateEndTimeout || mParticipantsState == null || (mRoomId != null && !mRoomId.equals(room.getRoomId()))) {
			Log.d(TAG, "showWaitingRoom failed!!!");
			mRealTimeMultiplayerClient.leave(mRoomConfig, room.getRoomId());

			return;
		}

		Log.d(TAG, "showWaitingRoom success...");

		// mGameState and mShowRoom change only once the intent has arrived and the waiting room is
		// opened.
		mRealTimeMultiplayerClient.getWaitingRoomIntent(room, Integer.MAX_VALUE)
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						startActivityForResult(intent, RC_WAITING_ROOM);
						mGameState = kGameStateWaitingForRoom;
						mShowRoom = true;
					}
				});

		updateRoom(room);
	}

	/**
	 * After this, every live peer in the room has dosend set: a new one is added with true, and
	 * one already known gets it set here. This device's own id is skipped because it has no entry
	 * in the map.
	 */
	void updateRoom(Room room) {
		// Update room variable
		if (room != null) {
			mParticipants = room.getParticipants();

			if (mMyId == null) {
				mMyId = room.getParticipantId(mCurrentPlayerId);
			}

			for (Participant p : mParticipants) {
				String pid = p.getParticipantId();
				if (connectedParticipant(pid, true) == false) {
					ParticipantState state = mParticipantsState.get(pid);
					if (state != null && state.headway > kParticipantsDead)
						state.dosend = true;
				}
			}
		}
	}
	
	/**
	 * Returns true only when it adds a new peer. A peer that joins mid-stage gets a catch-up
	 * message sent to its bit alone: this device's random number in the random stage, or the seed
	 * and room hash in the begin stage.
	 */
	boolean connectedParticipant(String pid, boolean dosend) {
		if (mRoomId == null)
			return false;
		
		// Add a Participant
		if (mMyId != null && mMyId.equals(pid))
			return false;

		if (mParticipantsState.containsKey(pid) == false) {
			ParticipantState state = new ParticipantState(pid, kParticipantsMatch);
			state.dosend = dosend;
			mParticipantsState.put(pid, state);

			if (mGameState == kGameStateWaitingForRandom) {
				// Renewal for Random Number
				multiSendRandom(state.bitone, mMyRandom, alivedParticipantCount());
			} else if (mGameState == kGameStateWaitingForBegin) {
				// Renewal for Game Begin
				multiSendBegin(state.bitone, mGameSeed, mRoomId.hashCode());
				// Re-enables the early begin once the map holds at least as many peers as the
				// largest reported count; for example, a count of 2 and a map of 2 sets it.
				if (mGameStart == false && mParticipantsCount <= mParticipantsState.size())
					mGameStart = true;
			}

			return true;
		}

		return false;
	}

	/**
	 * Marks the peer dead, keeping its entry and bit. Native code is told about the removal only
	 * before the match is active; later only the alive count changes.
	 */
	void disconnectedParticipant(String pid) {
		// Remove a Participant
		if (mRoomId == null)
			return;

		if (mMyId != null && mMyId.equals(pid))
			return;

		if (mParticipantsState.containsKey(pid)) {
			ParticipantState state = mParticipantsState.get(pid);
			if (state.headway > kParticipantsDead) {
				state.headway = kParticipantsDead;
				if (mGameState < kGameStateActive) {
					Strikers1945iii.JniFirebaseAnalyticsEvent("MultiPlay","Disconnected");
					multiRemovePlayer(pid);
				}
			}
		}
	}

	/**
	 * Counts only live peers, whereas wholeParticipantCount below also counts dead ones still in
	 * the map.
	 */
	int alivedParticipantCount() {
		int aliveRoom = 0;

		if (mParticipantsState != null) {
			for (String key : mParticipantsState.keySet()) {
				if (mParticipantsState.get(key).headway > kParticipantsDead) {
					aliveRoom ++;
				}
			}
		}

		return aliveRoom;
	}

	int wholeParticipantCount() {
		int aliveRoom = 0;

		if (mParticipantsState != null) {
			aliveRoom = mParticipantsState.size();
		}

		return aliveRoom;
	}

	/**
	 * Packs each int into 4 bytes, lowest byte first. For example, 0x01020304 becomes 04 03 02 01,
	 * so an array of n ints gives 4n bytes.
	 */
	byte [] int2byte(int[] src) {
		int srclen = src.length;
		byte[] dst = new byte[srclen << 2];

		for (int i=0; i< srclen; i++) {
			int x = src[i];
			int j = i << 2;

			dst[j++] = (byte) ((x >>>  0) & 0xff);      //最低位
			dst[j++] = (byte) ((x >>>  8) & 0xff);      //次低位
			dst[j++] = (byte) ((x >>> 16) & 0xff);      //次高位
			dst[j++] = (byte) ((x >>> 24) & 0xff);      //最高位
		}

		return dst;
	}

	/**
	 * Reverses int2byte: every complete group of 4 bytes becomes one int, and 1 to 3 leftover
	 * bytes are ignored. For example, 6 bytes give 1 int.
	 */
	int [] byte2int(byte[] src){
		int srclen = src.length;
		int[] dst = new int[srclen >> 2];

		for (int i=0, j=0; i + 4 <= srclen; i+=4, ++j) {
			// 因為byte預设是有號數，所以轉成int型別時若是負數會前面會補1，這
			// 邊取final int值時作一層補碼轉換。
			int b0 = src[i    ] & 0xff;     //最低位
			int b1 = src[i + 1] & 0xff;     //次低位
			int b2 = src[i + 2] & 0xff;     //次高位
			// The top byte needs no mask, because shifting it left 24 pushes its sign-extended
			// bits out of the int.
			int b3 = src[i + 3];            //最高位，無需 &0xff

			int value= b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
			dst[j] = value;
		}

		return dst;
	}
    
    /**
     * Same decoding, starting at byte pos. For example, 10 bytes from pos 2 give 2 ints taken from
     * bytes 2 to 9.
     */
    int [] byte2int(byte[] src, int pos) {
		int srclen = src.length;
		int[] dst = new int[(srclen-pos) >> 2];

		for (int i=pos, j=0; i + 4 <= srclen; i+=4, ++j) {
			// 因為byte預设是有號數，所以轉成int型別時若是負數會前面會補1，這
			// 邊取final int值時作一層補碼轉換。
			int b0 = src[i    ] & 0xff;     //最低位
			int b1 = src[i + 1] & 0xff;     //次低位
			int b2 = src[i + 2] & 0xff;     //次高位
			int b3 = src[i + 3];            //最高位，無需 &0xff

			int value= b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
			dst[j] = value;
		}

		return dst;
    }

    /**
     * Sends the ints to every live peer that has dosend set and whose bit is in dst; -1 selects
     * all peers. data[0] decides between unreliable and reliable delivery, so it must be present
     * whenever any peer qualifies.
     */
    public void sendData(int dst, int[] data) {
		if (mRoomId == null)
			return;
    	
		// Send data to participants.
    	byte[] arr = int2byte(data);
		for (String key : mParticipantsState.keySet()) {
			ParticipantState state = mParticipantsState.get(key);

			if (state.headway > kParticipantsDead && state.dosend && (state.bitone & dst) != 0) {
				if (data[0] == kMessageTypeActive || data[0] == kMessageTypeAlive || data[0] == kMessageType2Active) {
					mRealTimeMultiplayerClient.sendUnreliableMessage(arr, mRoomId, key);
				} else {
					mRealTimeMultiplayerClient.sendReliableMessage(arr, mRoomId, key, null);
				}
			}
		}
    }
    
    /**
     * Returns the activity stored in onCreate, or null before that; native code uses it to reach
     * this activity.
     */
    public static Object getJavaActivity() {
    	return actInstance;
    }
    
    /**
     * Leaves the room only when in one and not already left, and the room fields are cleared when
     * the leave completes. mGameExit is set in every case, so any polling thread stops even when
     * there is no room.
     */
    public void closeRoom() {
		if (mRoomId != null) {
			Log.d(TAG, "closeRoom success...");

			if (!mGameLeave) {
				mRealTimeMultiplayerClient.leave(mRoomConfig, mRoomId)
						.addOnCompleteListener(new OnCompleteListener<Void>() {
							@Override
							public void onComplete(@NonNull Task<Void> task) {
								mRoomId = null;
								mRoomConfig = null;
								mParticipantsState = null;
								mParticipants = null;
							}
						});
			}
		}

		mGameExit = true;
    }

    /**
     * Declines an invitation by id, sent from native code as message 1007; it needs a signed-in
     * multiplayer client.
     */
    public void clearInvite(String invitationId) {
		mRealTimeMultiplayerClient.declineInvitation(invitationId);
    }
    
    /**
     * These bodies are in the native library, so each name and parameter list must match its JNI
     * function exactly.
     */
    static native void multiInitPlayer(String pid, String alias);
    
    static native void multiInvitationReceived(String alias, String nameId);
    
    static native void multiInvitationRemoved(String nameId);
    
    static native void multiInvitationStarted(String alias, String nameId);
    
    static native void multiInvitationClosed();
    
    static native void multiRemovePlayer(String pid);
    
    static native void multiRecvRandom(String pid, String pname, int [] type);
    
	/**
	 * dst has the same bitmask meaning as in sendData; -1 means all peers.
	 */
	static native void multiSendRandom(int dst, int random, int count);

	static native void multiRecvBegin(String pid, String pname, int [] type);
	
	static native void multiSendBegin(int dst, int seed, int hash);

	static native void multiRecvActive(String pid, int [] type);
	
	static native void multiRecvAlive(String pid, int [] type);

	static native void multiRecvDone(String pid, int [] type);

	/**
	 * requestType is -1 after a failed sign-in and otherwise the valueKey that AfterSignin
	 * handled.
	 */
	static native void nativeLeaveSignIn(String AccountName, int requestType);

	static native void nativeAccountName(String AccountName);

    /**
     * Receives the interstitial codes listed at the listener in _initAdMob: 0, 2, 3 and 4.
     */
    public static native void nativeInterstitialAdFlag(int status);

	public static native void nativeVideoAdFlag(int status);

	public static native void nativeVideoAdReward();

	static native void nativeLeaveInterstitial();

	public static native void nativeVungleLoad();

	public static native void nativeVungleClose();

	static native void nativeLeaveAdMiddle();
	/**
	 * Called on every polling pass with mGameState and the number of live peers.
	 */
	static native void nativeMultiState(int StatusCode, int aliveCount);


}
