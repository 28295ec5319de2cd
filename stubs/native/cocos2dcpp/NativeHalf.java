// Stand-in for the game's native half (libcocos2dcpp): Robolectric shadows of every native method in
// com.fentebex. Each call is recorded as "Class.method(arg, ...)" in one ordered list and printed.
package cocos2dcpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game's native code never runs behind these shadows. Each shadow only appends its call to
 * calls and prints it, for example "GPGServices.signInSuccess()" or
 * "InAppPurchase.receivedPrices([x, y])". So a test sees which callbacks the Java side made, but
 * nothing reacts to them.
 */
public class NativeHalf {
	public static final List<String> calls = new ArrayList<String>();

	static void rec(Object... args) {
		StackWalker.StackFrame f = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
				.walk(s -> s.skip(1).findFirst().get());
		StringBuilder line = new StringBuilder(f.getDeclaringClass().getSimpleName()).append('.')
				.append(f.getMethodName()).append('(');
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			line.append(i > 0 ? ", " : "").append(a instanceof Object[] ? Arrays.toString((Object[]) a) : a);
		}
		String call = line.append(')').toString();
		calls.add(call);
		System.out.println("native: " + call);
	}

	@Implements(com.fentebex.Cocos2dHelper.class)
	public static class Cocos2dHelper {
		@Implementation protected static void exitGame() { rec(); }
	}

	@Implements(com.fentebex.GPGServices.class)
	public static class GPGServices {
		@Implementation protected static void addLeaderboardEntry(int rank, String name, String id, long score) { rec(rank, name, id, score); }
		@Implementation protected static void retrievedAchievement(String name, double progress) { rec(name, progress); }
		@Implementation protected static void retrievedLeaderboard(boolean success) { rec(success); }
		@Implementation protected static void retrievedLocalPlayerAchievements(boolean success) { rec(success); }
		@Implementation protected static void retrievedPlayerScore(long score, String id) { rec(score, id); }
		@Implementation protected static void signInFailed() { rec(); }
		@Implementation protected static void signInSuccess() { rec(); }
		@Implementation protected static void signOutSuccess() { rec(); }
		@Implementation protected static void submittedAchievementFailed(String name, double progress) { rec(name, progress); }
		@Implementation protected static void submittedAchievementSuccess(String name, double progress) { rec(name, progress); }
		@Implementation protected static void submittedScore(boolean success, String id) { rec(success, id); }
	}

	@Implements(com.fentebex.GPSavedGame.class)
	public static class GPSavedGame {
		@Implementation protected static void loadedGameData(int result) { rec(result); }
		@Implementation protected static void SavedGameData(boolean result) { rec(result); }
	}

	@Implements(com.fentebex.InAppPurchase.class)
	public static class InAppPurchase {
		@Implementation protected static void purchaseRestoredFailed() { rec(); }
		@Implementation protected static void purchaseRestoredSuccess() { rec(); }
		@Implementation protected static void purchaseSuccess() { rec(); }
		@Implementation protected static void purchaseFailed() { rec(); }
		@Implementation protected static void receivedPrices(String[] skus) { rec((Object) skus); }
	}

	@Implements(com.fentebex.SocialFacebook.class)
	public static class SocialFacebook {
		@Implementation protected static void loginSuccess() { rec(); }
		@Implementation protected static void loginFailed() { rec(); }
		@Implementation protected static void userSignedOut() { rec(); }
		@Implementation protected static void retrievedLeaderboard(boolean result) { rec(result); }
		@Implementation protected static void inviteFriendsCallback(boolean result) { rec(result); }
		@Implementation protected static void addLeaderboardEntry(int rank, String name, String id, long score) { rec(rank, name, id, score); }
		@Implementation protected static void submittedScoreCallback(boolean result) { rec(result); }
		@Implementation protected static void publishPostSuccess() { rec(); }
		@Implementation protected static void publishPostCancelled() { rec(); }
		@Implementation protected static void publishPostFailed() { rec(); }
		@Implementation protected static void uploadPictureSuccess() { rec(); }
		@Implementation protected static void uploadPictureFailed() { rec(); }
		@Implementation protected static void userHasLiked() { rec(); }
		@Implementation protected static void userHasNotLiked() { rec(); }
	}

	@Implements(com.fentebex.AdProviderAdColony.class)
	public static class AdProviderAdColony {
		@Implementation protected static void adGiveReward(int type, int amount) { rec(type, amount); }
		@Implementation protected static void adWillShow(int type) { rec(type); }
		@Implementation protected static void adDidClose(int type) { rec(type); }
		@Implementation protected static void adDidFailToLoad(int type) { rec(type); }
		@Implementation protected static void adDidDismiss(int type) { rec(type); }
	}

	@Implements(com.fentebex.AdProviderAdTapjoy.class)
	public static class AdProviderAdTapjoy {
		@Implementation protected static void adGiveReward(int type, int amount) { rec(type, amount); }
		@Implementation protected static void adWillShow(int type) { rec(type); }
		@Implementation protected static void adDidClose(int type) { rec(type); }
		@Implementation protected static void adDidFailToLoad(int type) { rec(type); }
		@Implementation protected static void adDidDismiss(int type) { rec(type); }
	}

	@Implements(com.fentebex.AdProviderAppLovin.class)
	public static class AdProviderAppLovin {
		@Implementation protected static void adWillShow(int type) { rec(type); }
		@Implementation protected static void adDidClose(int type) { rec(type); }
		@Implementation protected static void adDidFailToLoad(int type) { rec(type); }
		@Implementation protected static void adDidDismiss(int type) { rec(type); }
	}

	@Implements(com.fentebex.AdProviderPlayHaven.class)
	public static class AdProviderPlayHaven {
		@Implementation protected static void adWillShow(int type) { rec(type); }
		@Implementation protected static void adDidDismiss(int type) { rec(type); }
		@Implementation protected static void adDidClose(int type) { rec(type); }
		@Implementation protected static void adDidFailToLoad(int type) { rec(type); }
	}

	@Implements(com.fentebex.AppRaterHelper.class)
	public static class AppRaterHelper {
		@Implementation protected static void rateItCallback() { rec(); }
		@Implementation protected static void rateItLaterCallback() { rec(); }
		@Implementation protected static void rateItNeverCallback() { rec(); }
	}

	@Implements(com.fentebex.SaveWallpaper.class)
	public static class SaveWallpaper {
		@Implementation protected static void saveWallpaperCallback(boolean status) { rec(status); }
	}
}
