/*
 * Shows a draggable floating button as one shared instance, added to the host activity's
 * WindowManager on top of the game. showDragon checks the stored token and login state, then
 * addToWindow builds the child images in init and attaches the view with the shared params.
 * onTouchEvent turns gestures into moves of params.x/params.y, or into a tap that opens
 * RedEnvelopeDialog. After each show or release, showHideDragon starts a 5 second timer that docks
 * the button to the nearer screen edge and swaps the full image for a narrow side tab. Tapping the
 * tab restores the button.
 */
package com.lorveno.core.proxy.plugin.floatbutton;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorveno.core.proxy.plugin.taptap.LoginTime;
import com.lorveno.openapi.base.open.utils.ConvertUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.utils.SPUtils;
import com.lorveno.openapi.libs.glide.Glide;
import com.lorveno.openapi.libs.glide.load.engine.DiskCacheStrategy;

// 易变属性: 贴边、（贴边后）隐藏

public class DragFloatActionButton extends FrameLayout {

	WindowManager wm = null;
	/**
	 * Shared by dragging, docking and the tap handler. Integer.MIN_VALUE in x or y means no
	 * position yet, so addToWindow knows whether to use its arguments.
	 */
	private WindowManager.LayoutParams params = null;

	View mainView;

	// 控件坐标
	private int x;
	private int y;

	/**
	 * Touch-down point in the same coordinates as x/y, compared with the release point to tell a
	 * tap from a drag. Reset to 0 on every release.
	 */
	private int orignalX;
	private int orignalY;

	// 触屏监听
	private int startX = 0;// 按下时相对控件的横坐标
	/**
	 * Finger offset inside the view, subtracted so the view keeps the same spot under the finger.
	 * For example, finger at 300 with startX 20 puts params.x at 280.
	 */
	private int startY = 0;// 按下时相对控件的纵坐标
	// 悬浮按钮的大小
	private int vWidthInDip = 50;
	private int vHeightInDip = 50;
	/**
	 * Full-size button. The left and right images are 20x50 dp tabs, visible only while docked.
	 */
	private NumImageView dragonImg;
	private ImageView dragonImgLeft;
	private ImageView dragonImgRight;

	// 屏幕宽和高
	private int window_width;
	private int window_height;

	// 状态栏高度
	private int toolBarHigh = 0;
	private int toolBarLeft = 0;

	/**
	 * Replaced on every showHideDragon call and cancelled on touch-down.
	 */
	private CountDownTimer countDownTimer;

	// 初始化自动半隐藏
	private boolean hideDragon = false;
	/**
	 * The Activity passed to getInstance is kept while the button is on screen; later calls ignore
	 * their argument until removeControllerView clears this field. A button not on screen is rebuilt
	 * for another Activity.
	 */
	private static DragFloatActionButton instance = null;
	private RedEnvelopeDialog mRedEnvelopeDialog;

	private DragFloatActionButton(Activity act) {
		super(act);
		// No children exist yet; init adds them when the view is attached.
		this.gameActivity = act;
		LogUtils.d("DragFloatActionButton is Created.");

		wm = act.getWindowManager();

		// 坐标未设置时标记为 Integer.MIN_VALUE
		params = new WindowManager.LayoutParams();
		params.x = Integer.MIN_VALUE;
		params.y = Integer.MIN_VALUE;
	}

	public static synchronized DragFloatActionButton getInstance(Activity act) {
		if (instance == null || instance.gameActivity != act && !instance.isAttachedToWindow()) {
			instance = new DragFloatActionButton(act);
		}
		return instance;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Re-reads the screen size on every draw so docking and restoring use the current width,
		// for example after rotation.
		initWindowWidth();
		super.dispatchDraw(canvas);
	}

	private void initWindowWidth() {
		// 获取屏幕宽度
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		window_width = metrics.widthPixels;
		window_height = metrics.heightPixels;
	}

	private void init() {
		// 初始化win
		initWindowWidth();
		// Tests bit 5 of the stored value. The default Integer.MIN_VALUE has bit 5 clear, so a
		// missing key takes the standard image branch.
		int state = SPUtils.getInstance(getContext()).getInt("gsdk_account_st", Integer.MIN_VALUE);
		if (((state >> 5) & 0x1) == 1) {
			// This flag makes showHideDragon return early, so this variant never auto-docks.
			redenvelope = true;
			dragonImg = new NumImageView(getContext());
			dragonImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			Glide.with(gameActivity).load(ResourcesUtils.getDrawableId(getContext(), "gsdk_redenvelope_logo_b3"))
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(dragonImg);
			dragonImg.setBackgroundColor(Color.RED);
			dragonImg.setNomRadius(14);
			this.addView(dragonImg,
					new FrameLayout.LayoutParams(ConvertUtils.dp2px(getContext(), vWidthInDip),
							ConvertUtils.dp2px(getContext(), vHeightInDip)));

			dragonImgLeft = new ImageView(getContext());
			dragonImgLeft.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			dragonImgLeft.setImageResource(ResourcesUtils.getDrawableId(getContext(), "gsdk_redenvelope_logo_b_left"));
			this.addView(dragonImgLeft,
					new FrameLayout.LayoutParams(ConvertUtils.dp2px(getContext(), 20.0F), ConvertUtils.dp2px(getContext(), 50.0F)));
			dragonImgRight = new ImageView(getContext());
			dragonImgRight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			dragonImgRight.setImageResource(ResourcesUtils.getDrawableId(getContext(), "gsdk_redenvelope_logo_b_right"));
		} else {
			dragonImg = new NumImageView(getContext());
			dragonImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			dragonImg.setImageResource(ResourcesUtils.getDrawableId(getContext(), "gsdk_float_logo_b"));
			this.addView(dragonImg,
					new FrameLayout.LayoutParams(ConvertUtils.dp2px(getContext(), vWidthInDip),
							ConvertUtils.dp2px(getContext(), vHeightInDip)));

			dragonImgLeft = new ImageView(getContext());
			dragonImgLeft.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			dragonImgLeft.setImageResource(ResourcesUtils.getDrawableId(getContext(), "gsdk_float_logo_b_left"));

			this.addView(dragonImgLeft,
					new FrameLayout.LayoutParams(ConvertUtils.dp2px(getContext(), 20.0F), ConvertUtils.dp2px(getContext(), 50.0F)));
			dragonImgRight = new ImageView(getContext());
			dragonImgRight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			dragonImgRight.setImageResource(ResourcesUtils.getDrawableId(getContext(), "gsdk_float_logo_b_right"));
		}

		this.addView(dragonImgRight,
				new FrameLayout.LayoutParams(ConvertUtils.dp2px(getContext(), 20.0F), ConvertUtils.dp2px(getContext(), 50.0F)));

		// Only the main image shows until the timer docks the button.
		dragonImgLeft.setVisibility(GONE);
		dragonImgRight.setVisibility(GONE);
		setBackgroundColor(Color.TRANSPARENT);
	}

	// 悬浮窗添加
	public void addToWindow(int x, int y) {
		LogUtils.d("DragFloatActionButton - addToWindow(" + x + "," + y + ") called");
		// 设置LayoutParams(全局变量）相关参数
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;

		// With LEFT|TOP gravity, params.x/y are offsets from the top-left corner, the same origin
		// onTouchEvent computes.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// 设置为透明
		params.format = PixelFormat.RGBA_8888;

		// Below this SDK level the default window type from the constructor's LayoutParams is
		// kept.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
		}

		// 仅在坐标未设置过时使用传入的坐标
		if (params.x == Integer.MIN_VALUE) {
			params.x = x;
		}
		if (params.y == Integer.MIN_VALUE) {
			params.y = y;
		}

		try {
			// Detaches first so addView doesn't hit an already attached view. Any failure here is
			// printed and returns before the hide timer starts.
			removeControllerView();
			init();
			wm.addView(this, params);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// 显示成功后设置5秒后隐藏
		showHideDragon();

	}

	/**
	 * Removal clears the singleton, so the next getInstance builds a fresh button. If removal
	 * throws, for example when the view is not attached, the exception is swallowed and instance
	 * stays.
	 */
	public void removeControllerView() {
		LogUtils.d("removeDragon");
		try {
			wm.removeView(this);
			instance = null;
		} catch (Exception ignored) {
		}

	}

	private final Activity gameActivity;
	/**
	 * Set after the first showDragon whose add succeeded and checked there, so later calls don't
	 * add the view again.
	 */
	private boolean isExist = false;
	private boolean redenvelope = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		Rect frame = new Rect();
		this.getWindowVisibleDisplayFrame(frame);
		// The visible frame's top/left are subtracted so touch coordinates share the origin of
		// params under FLAG_LAYOUT_IN_SCREEN.
		toolBarHigh = frame.top;
		toolBarLeft = frame.left;
		this.x = (int)event.getRawX() - toolBarLeft;
		this.y = (int)(event.getRawY() - this.toolBarHigh);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 关闭五秒自动隐藏的倒计时
				if (countDownTimer != null) {
					// Stops a pending dock from firing during the gesture.
					countDownTimer.cancel();
				}
				this.orignalX = (int)event.getRawX() - toolBarLeft;
				this.orignalY = (int)(event.getRawY() - this.toolBarHigh);
				// 获取相对按钮的坐标
				this.startX = (int)event.getX();
				this.startY = (int)event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 只有在半隐藏时才不允许移动
				if (!hideDragon) {
					// A docked button can't be dragged. It must first be tapped back to full size.
					updatePosition();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Movement under 10 px on both axes counts as a tap. For example, down at
				// (100,200) and up at (105,204) is a tap.
				if (Math.abs(this.orignalX - this.x) < 10 && Math.abs(this.orignalY - this.y) < 10) {
					if (hideDragon) {
						//点击之后显示控件
						this.dragonImg.setVisibility(View.VISIBLE);
						this.dragonImgLeft.setVisibility(View.GONE);
						this.dragonImgRight.setVisibility(View.GONE);
						// A right-docked button sits at params.x = window_width and is pulled back
						// so its full width fits. For example, width 1080 at 3x density gives 1080
						// - 150 = 930. A left-docked button stays at 0.
						if (this.x > window_width / 2) {
							params.x = window_width - ConvertUtils.dp2px(getContext(), vWidthInDip);
						}
						wm.updateViewLayout(this, params);
						hideDragon = false;
					} else {
						this.x = this.orignalX;
						this.y = this.orignalY;
						int state = SPUtils.getInstance(getContext()).getInt("gsdk_account_st", Integer.MIN_VALUE);
						// With bit 5 set, the dialog opens only when ClickHelper.isFastDoubleClick
						// returns true. The badge is hidden either way.
						if (((state >> 5) & 0x1) == 1) {
							if (mRedEnvelopeDialog == null) {
								mRedEnvelopeDialog = RedEnvelopeDialog.getInstance();
							}
							if (ClickHelper.isFastDoubleClick()) {
								mRedEnvelopeDialog.show(gameActivity, new RedEnvelopeDialog.ICloseCallback() {
									@Override
									public void dialogClose() {
										dragonImg.setVisibility(VISIBLE);
										hideDragon = false;
									}

									@Override
									public void dialogShow() {
										dragonImg.setVisibility(GONE);
										hideDragon = true;
									}
								});
							}
							getInstance(gameActivity).hideDragFloatRed();
						} else {
							if (mRedEnvelopeDialog == null) {
								mRedEnvelopeDialog = RedEnvelopeDialog.getInstance();
							}
							// The callbacks hide the button while the dialog is up and set
							// hideDragon, so a timer that fires then does not dock it. dialogClose
							// makes the button visible again.
							mRedEnvelopeDialog.show(gameActivity, new RedEnvelopeDialog.ICloseCallback() {
								@Override
								public void dialogClose() {
									dragonImg.setVisibility(VISIBLE);
									hideDragon = false;
								}

								@Override
								public void dialogShow() {
									dragonImg.setVisibility(GONE);
									hideDragon = true;
								}
							});
						}
					}
				} else if (!hideDragon) {
					// On drag release, the final position is committed from the release point
					// minus the grab offset.
					params.x = this.x - startX;
					params.y = this.y - startY;
					wm.updateViewLayout(this, params);
				}

				this.orignalX = 0;
				this.orignalY = 0;
				this.startX = 0;
				this.startY = 0;

				// Every release, tap or drag, restarts the 5 second dock timer unless the
				// red-envelope flag is set.
				showHideDragon();
				break;
			default:
				break;
		}
		// Consumes every event so the ACTION_MOVE and ACTION_UP of the gesture reach this view.
		return true;
	}

	/**
	 * Relies on startX/startY recorded at ACTION_DOWN, so it is only meaningful inside a touch
	 * gesture.
	 */
	public void updatePosition() {
		this.params.x = this.x - this.startX;
		this.params.y = this.y - this.startY;
		wm.updateViewLayout(this, this.params);
	}

	public WindowManager.LayoutParams getWMParams() {
		return params;
	}

	/**
	 * Replaces the shared params object and applies it at once. The view must already be attached
	 * to wm.
	 */
	public void setWMParams(WindowManager.LayoutParams params) {
		this.params = params;
		wm.updateViewLayout(this, params);
	}

	public synchronized void showDragon(final int posX, final int posY) {

		// Needs a non-empty stored token and a logged-in state. Otherwise it returns without
		// touching the view.
		if (TextUtils.isEmpty(SPUtils.getInstance(gameActivity).getString("gsdk_token"))) {
			Log.d("GSDK", "悬浮窗不展示");
			return;
		}
		if (!LoginTime.getInstance().isLogin()){
			return;
		}
		if (!isExist) {
			Log.d("GSDK", "悬浮窗展示");
			removeControllerView();
			addToWindow(posX, posY);
			// Only a button the window manager took counts as shown; a failed add is tried again.
			isExist = getParent() != null;
		}

	}

	public int getWindow_width() {
		return window_width;
	}

	/**
	 * Docking uses params.x, the last committed position, to pick a side. It does not use the last
	 * touch.
	 */
	private void showHideDragon() {
		if (redenvelope) {
			return;
		}
		countDownTimer = new CountDownTimer(1000 * 5, 1000) {
			@Override
			public void onTick(long l) {
			}

			@Override
			public void onFinish() {
				// 倒计时结束后贴边半隐藏
				if (!hideDragon) {
					hideDragon = true;
					// The side is chosen by half the screen width. With width 1080, x = 600 docks
					// right (x becomes 1080) and x = 400 docks left (x becomes 0).
					if (params.x > window_width / 2) {
						// 在靠右的边界
						dragonImg.setVisibility(View.GONE);
						dragonImgRight.setVisibility(View.VISIBLE);
						dragonImgLeft.setVisibility(View.GONE);
						params.x = window_width;
					} else {
						// 在靠左的边界
						dragonImg.setVisibility(View.GONE);
						dragonImgLeft.setVisibility(View.VISIBLE);
						dragonImgRight.setVisibility(View.GONE);
						params.x = 0;
					}
					// The view may have been removed before the timer finished. The hidden state
					// and image swap have already been applied by then.
					try {
						wm.updateViewLayout(DragFloatActionButton.this, params);
					} catch (Exception exception) {
						// E/ViewRootImpl: This ViewRoot is already removed! Cannot perform operation!
						return;
					}
				}
			}
		}.start();
	}

	public void showDragFloatRed() {
		// Null until init runs, so badge calls made before the button is shown do nothing.
		NumImageView tempImageView = dragonImg;
		if (tempImageView != null) {
			tempImageView.showPoint("");
		}
	}

	public void hideDragFloatRed() {
		NumImageView tempImageView = dragonImg;
		if (tempImageView != null) {
			tempImageView.hidePoint();
		}
	}

	/**
	 * Opens the dialog directly, without a tap, hides the badge and restarts the dock timer.
	 */
	public void JumpRedContent() {
		if (mRedEnvelopeDialog == null) {
			mRedEnvelopeDialog = RedEnvelopeDialog.getInstance();
		}
		mRedEnvelopeDialog.show(gameActivity, new RedEnvelopeDialog.ICloseCallback() {
			@Override
			public void dialogClose() {
				dragonImg.setVisibility(VISIBLE);
				hideDragon = false;
			}

			@Override
			public void dialogShow() {
				dragonImg.setVisibility(GONE);
				hideDragon = true;
			}
		});
		getInstance(gameActivity).hideDragFloatRed();
		showHideDragon();
	}
}
