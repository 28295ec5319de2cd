package com.fentebex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.fentebex.maddragon.MadDragon;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import cocos2dcpp.NativeHalf;

/** Starts MadDragon as the host does; a job test then calls the bridges as the native half does. */
@RunWith(JobTest.Runner.class)
public abstract class JobTest {
	/** Loads org.apache.http from httpclient alone: android-all keeps a few old classes of that package. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http").build();
		}
	}

	protected ActivityController<MadDragon> run;
	protected MadDragon activity;
	protected ShadowActivity shadow;

	@Before
	public void start() {
		ShadowLog.stream = System.out;
		Cocos2dHelper.mEnableDebug = true;
		NativeHalf.calls.clear();
		seed();
		run = Robolectric.buildActivity(MadDragon.class).setup();
		activity = run.get();
		shadow = shadowOf(activity);
		idle();
	}

	/** What the outside world holds before the game starts. */
	protected void seed() {
	}

	protected static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** GPGServices.signIn() as the native half calls it; the user answers the sign-in screen. */
	protected IntentForResult signInToPlayGames(int answer) {
		GPGServices.signIn();
		idle();
		IntentForResult screen = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(screen.intent, answer, null);
		idle();
		return screen;
	}

	protected static boolean called(String call) {
		return NativeHalf.calls.contains(call);
	}
}
