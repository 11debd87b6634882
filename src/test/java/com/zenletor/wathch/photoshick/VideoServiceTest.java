/*
 * Runs the same floating-player checks against each of four player services, chosen by setting
 * PopupModeActivity's static flags before the first list item is picked. setUp adds three videos,
 * opens the list and starts a player. open() stores that player's window, video view and video
 * shadow in fields, and each test then drives them through clicks, touch events and the listeners
 * held by the shadow. Timed behaviour, such as progress updates and hiding the controls, is tested
 * by advancing the main looper's clock rather than by waiting.
 */
package com.zenletor.wathch.photoshick;

import static com.zenletor.wathch.photoshick.TestSupport.lastWindow;
import static com.zenletor.wathch.photoshick.TestSupport.pick;
import static com.zenletor.wathch.photoshick.TestSupport.video;
import static com.zenletor.wathch.photoshick.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The floating player's controls, in each of VideoService1-4.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class VideoServiceTest {

	/**
	 * Each row gives one player number from 1 to 4, and the name pattern turns it into run names
	 * such as VideoService2.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "VideoService{0}")
	public static Collection<Object[]> players() {
		return Arrays.asList(new Object[][] { { 1 }, { 2 }, { 3 }, { 4 } });
	}

	final int player;
	/**
	 * These hold what video() returns for the three files, in the order they were added; the
	 * forward and back checks expect that same order, wrapping at both ends.
	 */
	String a, b, c;
	PopupModeActivity list;
	Service service;
	View window;
	Vodview player_view;
	ShadowVideoView video;

	public VideoServiceTest(int player) {
		this.player = player;
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
		a = video("a.mp4");
		b = video("b.mp4");
		c = video("c.mp4");
		list = PopupModeActivityTest.openList();
		open();
	}

	/**
	 * open() can be called again inside a test to start a new player, and it overwrites all the
	 * view fields.
	 */
	void open() throws Exception {
		// For player 4 all three flags are false, and the class name check below expects
		// VideoService4 to be started in that case.
		PopupModeActivity.servic1 = player == 1;
		PopupModeActivity.servic2 = player == 2;
		PopupModeActivity.servic3 = player == 3;
		service = pick(list, 0);
		assertEquals("VideoService" + player, service.getClass().getSimpleName());
		// The player's window is taken to be the most recently added window.
		window = lastWindow();
		player_view = (Vodview) window.findViewById(R.id.vodView1);
		video = shadowOf(player_view);
	}

	void click(int id) {
		window.findViewById(id).performClick();
	}

	/**
	 * Returns the resource id the button's background was created from, so icon changes can be
	 * compared with R.drawable ids.
	 */
	int image(int id) {
		return shadowOf(window.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void buttonsSwitchTheirImagesAndWalkTheListWrappingAtBothEnds() throws Exception {
		assertEquals(a, video.getVideoURIString());
		// The first item starts playing, so the first click pauses and shows play_arrow, and the
		// second click resumes and shows pause_1.
		click(R.id.play_btn);
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals(R.drawable.play_arrow, image(R.id.play_btn));
		click(R.id.play_btn);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(R.drawable.pause_1, image(R.id.play_btn));

		// Going back from the first video a wraps to the last video c, and going forward from c
		// wraps to a.
		click(R.id.backword_btn);
		assertEquals(c, video.getVideoURIString());
		click(R.id.forword_btn);
		assertEquals(a, video.getVideoURIString());
		click(R.id.forword_btn);
		assertEquals(b, video.getVideoURIString());

		// a video that can't play is skipped; one after a 1080 high video is tried once more first
		ReflectionHelpers.setField(service, "h", 1080);
		// With h at 1080 the first error reloads b, and only the second error moves on to c.
		video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(b, video.getVideoURIString());
		video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(c, video.getVideoURIString());

		click(R.id.suffle_btn);
		assertEquals(R.drawable.popup_tab_shuffle_blue, image(R.id.suffle_btn));
		// shuffle goes on to a random video, not always the next one
		List<String> videos = Arrays.asList(a, b, c);
		boolean shuffled = false;
		// Before each completion the next video in list order is noted; a single completion that
		// lands on a different video is enough to set shuffled.
		for (int i = 0; i < 30; i++) {
			String next = videos.get((videos.indexOf(video.getVideoURIString()) + 1) % 3);
			video.getOnCompletionListener().onCompletion(new MediaPlayer());
			assertTrue(videos.contains(video.getVideoURIString()));
			shuffled |= !next.equals(video.getVideoURIString());
		}
		assertTrue(shuffled);
		// With shuffle off again, a completion keeps the same video loaded and shows play_arrow,
		// so the player stops at the end instead of moving on.
		click(R.id.suffle_btn);
		assertEquals(R.drawable.shuffle_pop, image(R.id.suffle_btn));
		String last = video.getVideoURIString();
		video.getOnCompletionListener().onCompletion(new MediaPlayer());
		assertEquals(last, video.getVideoURIString());
		assertEquals(R.drawable.play_arrow, image(R.id.play_btn));

		// The same MediaPlayer is passed to every onPrepared call, so its shadow always shows the
		// volume set most recently.
		MediaPlayer sound = new MediaPlayer();
		// Mute takes effect when the next video is prepared, so the check runs after onPrepared
		// rather than right after the click.
		click(R.id.sound);
		video.getOnPreparedListener().onPrepared(sound);
		assertEquals(0f, shadowOf(sound).getLeftVolume(), 0f);
		assertEquals(R.drawable.mute_blue_60, image(R.id.sound));
		// the next video plays with sound, in a window sized to it, and sound mutes it again
		click(R.id.forword_btn);
		video.getOnPreparedListener().onPrepared(sound);
		assertEquals(100f, shadowOf(sound).getLeftVolume(), 0f);
		assertEquals(R.drawable.volume_icon, image(R.id.sound));
		float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		// The expected width is 225 dp converted to pixels and rounded: at density 1.5, 225 × 1.5
		// + 0.5 = 338.0, which gives 338.
		assertEquals((int) (225 * density + 0.5f), ((WindowManager.LayoutParams) window.getLayoutParams()).width);
		// at that size each control shows, none over another
		shadowOf(Looper.getMainLooper()).idle();
		List<Rect> placed = new ArrayList<Rect>();
		for (int id : new int[] { R.id.back, R.id.fullscreenbtn, R.id.mini, R.id.cros, R.id.suffle_btn,
				R.id.backword_btn, R.id.play_btn, R.id.forword_btn, R.id.sound }) {
			View control = window.findViewById(id);
			int[] at = new int[2];
			control.getLocationInWindow(at);
			// Each control's bounds in window coordinates must be non-empty and must not intersect
			// any control checked before it, which covers every pair.
			Rect bounds = new Rect(at[0], at[1], at[0] + control.getWidth(), at[1] + control.getHeight());
			assertFalse(bounds.isEmpty());
			for (Rect other : placed) {
				assertFalse(Rect.intersects(bounds, other));
			}
			placed.add(bounds);
		}
		// Two more sound clicks, each followed by a prepare, go to mute and then back to full
		// volume.
		click(R.id.sound);
		video.getOnPreparedListener().onPrepared(sound);
		assertEquals(0f, shadowOf(sound).getLeftVolume(), 0f);
		click(R.id.sound);
		video.getOnPreparedListener().onPrepared(sound);
		assertEquals(100f, shadowOf(sound).getLeftVolume(), 0f);
		assertEquals(R.drawable.volume_icon, image(R.id.sound));

		// Fullscreen opens a new window in landscape; the second click returns, and the original
		// window is once again the last one added.
		click(R.id.fullscreenbtn);
		assertEquals(R.drawable.screen_zoomout2, image(R.id.fullscreenbtn));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				((WindowManager.LayoutParams) lastWindow().getLayoutParams()).screenOrientation);
		click(R.id.fullscreenbtn);
		assertEquals(R.drawable.scale, image(R.id.fullscreenbtn));
		assertEquals(window, lastWindow());
	}

	@Test
	public void seekBarAndTimesFollowTheVideoAndSeekingMovesIt() {
		SeekBar seek = (SeekBar) window.findViewById(R.id.mplayer_seekbar);
		// With a duration of 90000 and a position of 45000, the periodic update run within 200 ms
		// should show 45000 / 90000 = 50 percent, 0:45 and 1:30.
		video.setDuration(90000);
		player_view.seekTo(45000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(50, seek.getProgress());
		assertEquals("0:45", ((TextView) window.findViewById(R.id.mplayer_curpos)).getText().toString());
		assertEquals("1:30", ((TextView) window.findViewById(R.id.mplayer_maxpos)).getText().toString());

		// SeekBar has no getter for its listener, so it is read by reflection to simulate a user
		// drag.
		SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(seek, "mOnSeekBarChangeListener");
		listener.onStartTrackingTouch(seek);
		seek.setProgress(25);
		// Releasing at 25 seeks to 25 percent of 90000, which is 22500 ms.
		listener.onStopTrackingTouch(seek);
		assertEquals(22500, player_view.getCurrentPosition());
	}

	@Test
	public void controlsHideAfterTwentySecondsAndDraggingMovesTheWindow() {
		View controls = window.findViewById(R.id.up_layout);
		// The controls are still shown at 19 s and hidden at 21 s, so the timeout falls between
		// the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertTrue(controls.isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(controls.isShown());
		assertFalse(window.findViewById(R.id.bottom).isShown());

		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		int x = params.x, y = params.y;
		long now = SystemClock.uptimeMillis();
		// A press at (10, 10) and a move to (60, 40) should shift the window by the same 50 and 30
		// pixels.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
		params = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(x + 50, params.x);
		assertEquals(y + 30, params.y);
	}

	@Test
	public void pinchingZoomsTheWindow() {
		// Idling first so the video view has a measured width to compare the zoomed size with.
		shadowOf(Looper.getMainLooper()).idle();
		int width = player_view.getWidth();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_DOWN, 1, 600));
		// The second finger's index, 1, is packed into the action bits, as ACTION_POINTER_DOWN
		// requires.
		window.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 600));
		window.dispatchTouchEvent(pinch(now + 100, MotionEvent.ACTION_MOVE, 2, 450));
		window.dispatchTouchEvent(pinch(now + 200, MotionEvent.ACTION_MOVE, 2, 300));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		// the fingers' span went from 450 to 300: two thirds
		assertEquals(width * 2 / 3.0, params.width, 2);
	}

	/**
	 * Builds a touch event with the fingers on a line at y = 300, centred on x = 400: finger 0 at
	 * 400 − apart/2 and finger 1 at 400 + apart/2, so with two fingers the span equals apart. For
	 * example, apart 600 places them at 100 and 700; with one finger only the 100 position is
	 * used.
	 */
	static MotionEvent pinch(long time, int action, int fingers, float apart) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 400 + (i == 0 ? -apart : apart) / 2;
			coords[i].y = 300;
		}
		return MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void closeAndHomeRemoveTheWindowAndCloseFreesThePlayer() throws Exception {
		// killed by Android, the player is not started again with no intent
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent().putExtra("mode", "popup"), 0, 3));
		// Closing must remove exactly one window and reset PopupModeActivity.counter to 0.
		int open = windows().size();
		click(R.id.cros);
		assertEquals(open - 1, windows().size());
		assertEquals(0, PopupModeActivity.counter);

		// Android destroys the player that stopped itself: its times no longer update
		assertTrue(shadowOf(service).isStoppedBySelf());
		service.onDestroy();
		TextView time = (TextView) window.findViewById(R.id.mplayer_curpos);
		time.setText("-");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("-", time.getText().toString());

		// A fresh player is opened to check that back removes its window and starts HomeActivity.
		open();
		click(R.id.back);
		assertFalse(windows().contains(window));
		assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void miniHidesIntoTheNotificationAndItsIntentResumesTheSameVideoAndPosition() throws Exception {
		// The test moves to b and seeks to 30000 so the resumed player can be checked against both
		// a video other than the first and a non-zero position.
		click(R.id.forword_btn);
		player_view.seekTo(30000);
		click(R.id.mini);
		assertFalse(windows().contains(window));

		Application app = RuntimeEnvironment.getApplication();
		// each player posts under its own id, 5 to 8
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(4 + player);
		Intent resume = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(StartService.class.getName(), resume.getComponent().getClassName());

		// StartService finishes as soon as it is created, after starting exactly one service.
		// startPlayer runs that service, and the queue is then empty.
		assertTrue(Robolectric.buildActivity(StartService.class, resume).create().get().isFinishing());
		assertEquals("VideoService" + player, TestSupport.startPlayer(shadowOf(app).getNextStartedService())
				.getClass().getSimpleName());
		assertNull(shadowOf(app).getNextStartedService());
		player_view = (Vodview) lastWindow().findViewById(R.id.vodView1);
		video = shadowOf(player_view);
		assertEquals(b, video.getVideoURIString());
		assertEquals(30000, player_view.getCurrentPosition());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// once resumed, the player is no longer minimised
		Robolectric.buildActivity(StartService.class, resume).create();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
