/*
 * Builds and shows a dialog whose whole layout is assembled in code. Callers set the title,
 * message, content view or list, and up to three buttons through setters. They then call
 * displayDialog, displayInline or showWithKeyboard, which add the fragment under a tag. The
 * fragment framework calls onCreate to apply the theme. Then either onCreateDialog wraps
 * buildDialogLayout in an AlertDialog, or, in inline mode, onCreateView returns that layout
 * directly. All state lives in fields that are read when the layout is built, so every setter must
 * run before the dialog is created. Buttons, icons, the title and list rows get listener objects
 * that are handed this fragment.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AlertDialogFragment extends DialogFragment
{
	/**
	 * Indexed by the theme field: 0 applies no theme resource, 1 and 2 are Holo dark and light,
	 * and 3 and 4 are Material dark and light. Code below treats 2 and 4 as the light themes and 1
	 * and 2 as the Holo ones.
	 */
	public static int[] themeResIds =
	{ 0, android.R.style.Theme_Holo, android.R.style.Theme_Holo_Light,
			android.R.style.Theme_Material, android.R.style.Theme_Material_Light };
	/**
	 * Window animation used only for inline dialogs that set none of their own; 0 leaves the
	 * window's default.
	 */
	public static int	 defaultWindowAnimations	= 0;

	/**
	 * Holo (index 1) before API 21, Material (index 3) from API 21 on.
	 */
	public static int	 defaultStyle				= Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 1 : 3;

	/**
	 * @param resource the resource to set for the AlertDialog Logo
	 */
	public static void setLogoResource( int resource )
	{
		logoResource = resource;
	}

	/**
	 * Shared by every instance and used as the header icon when an instance has no icon of its
	 * own. In practice that means inline dialogs only, since displayDialogInline replaces an unset
	 * icon with -1 for the other kind.
	 */
	private static int logoResource = 0;

	FragmentActivity          activity;
	Context                   context;

	String                    title;
	String                    message;

	TextView                  titleView;
	ListView                  listView;
	View                      contentView;

	/**
	 * When true, a pressed non-flat button keeps its pressed look after the finger lifts; see
	 * ButtonTouchListener.
	 */
	boolean                   restoreBackground       = true;

	/**
	 * Index into themeResIds, so it must stay within 0 to 4.
	 */
	int                       theme                   = defaultStyle;
	int                       windowAnimations        = 0;
	boolean                   inline                  = false;
	/**
	 * initialize replaces this with a per-instance timestamp tag; the default remains only for
	 * instances made with the no-argument constructor.
	 */
	String                    fragmentTag             = "MyDialogFragment";

	/**
	 * 0 means unset, which lets the theme choose black or white in buildDialogLayout.
	 */
	int                       backgroundColor         = 0;
	int                       dividerColor            = 0xffaaaaff;
	int                       dividerHeight           = 1;
	/**
	 * These sizes go to TextView.setTextSize(float), so they are in scaled pixels.
	 */
	int                       titleTextSize           = 25;
	int                       messageTextSize         = 19;
	int                       buttonTextSize          = 17;
	int                       checkBoxTextSize        = 18;
	int                       radioTextSize           = 18;

	String                    positiveText            = null;
	Button                    positiveButton          = null;

	String                    negativeText            = null;
	Button                    negativeButton          = null;

	String                    neutralText             = null;
	Button                    neutralButton           = null;

	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener neutralListener;

	DialogInterface.OnClickListener titleIconListener;
	DialogInterface.OnClickListener iconListener;

	DialogInterface.OnCancelListener cancelListener;
	DialogInterface.OnDismissListener dismissListener;
	DialogInterface.OnShowListener onShowListener;

	View.OnClickListener                titleClickListener;

	boolean                   canceledOnTouchOutside  = true;
	int                       softInputMode           = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

	/**
	 * Counts setter calls, not distinct buttons: calling setPositiveButton twice gives 2 but
	 * builds one button. Only whether it is zero matters, for addButtons, the message padding and
	 * the scroll wrapping.
	 */
	int                       buttonCount             = 0;

	private int               iconRes                 = 0;
	private int               titleIconRes            = 0;
	private ImageButton       iconButton              = null;

	/**
	 * Stroked outline for non-flat buttons under Holo themes, and the fill shown while a button is
	 * pressed. Both are built in initialize and shared by every button of this dialog.
	 */
	ShapeDrawable             outlineDrawable;
	ShapeDrawable             pressedDrawable;

	/**
	 * Leaves context and activity null; onCreateDialog and onCreateView fall back to the host
	 * activity. The framework also uses this constructor when it recreates the fragment.
	 */
	public AlertDialogFragment()
	{
		super();
	}

	public AlertDialogFragment( FragmentActivity activity )
	{
		super();

		initialize( activity, null, defaultStyle );
	}

	public AlertDialogFragment( FragmentActivity activity, String title )
	{
		super();

		initialize( activity, title, defaultStyle );
	}

	/**
	 * Adds one horizontal row holding the negative, positive and neutral buttons in that order.
	 * Each has weight 1, so the present buttons share the width equally. They pass click codes 1,
	 * 2 and 3 respectively.
	 */
	private void addButtons( LinearLayout layout )
	{
		if ( buttonCount == 0 )
			return;

		LinearLayout buttonLayout = new LinearLayout( context );
		buttonLayout.setOrientation( LinearLayout.HORIZONTAL );

		if ( negativeText != null ) {
			negativeButton = makeButton( negativeText, false );
			negativeButton.setOnClickListener( new DialogButtonClickListener( this, 1 ) );

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F );
			// The -1 margin pulls each button one pixel left, so neighbouring outlines overlap
			// instead of doubling.
			lp.leftMargin = -1;

			buttonLayout.addView( negativeButton, lp );
		}

		if ( positiveText != null ) {
			positiveButton = makeButton( positiveText, false );
			positiveButton.setOnClickListener( new DialogButtonClickListener( this, 2 ) );

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F );
			lp.leftMargin = -1;

			buttonLayout.addView( positiveButton, lp );
		}

		if ( neutralText != null ) {
			neutralButton = makeButton( neutralText, false );
			neutralButton.setOnClickListener( new DialogButtonClickListener( this, 3 ) );

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F );
			lp.leftMargin = -1;

			buttonLayout.addView( neutralButton, lp );
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT );
		// 10 raw pixels, not dp.
		lp.topMargin = 10;
		lp.bottomMargin = 0;

		layout.addView( buttonLayout, lp );
	}

	/**
	 * Stacks a header row (logo, title, title icon), a 1.5 dp divider, the message, the content
	 * view and the button row in one vertical layout. Its background follows backgroundColor or
	 * the theme. It is called by onCreateDialog or, inline, by onCreateView, so every setter must
	 * have run before then.
	 */
	private View buildDialogLayout()
	{
		LinearLayout layout = new LinearLayout( context );

		// This is one dp rounded to whole pixels, and the sizes below are multiples of it, so the
		// rounding compounds. At 240 dpi pxPer is (int)(1.5+0.5)=2, and a 48 dp logo becomes 96 px
		// rather than 72.
		int pxPer = dpToPx( 1 );

		// An iconRes of -1, set for non-inline dialogs, skips both the fallback and the logo. A
		// value of 0 falls back to the shared logo resource.
		if ( iconRes == 0 ) {
			iconRes = logoResource;
		}

		if ( iconRes > 0 ) {
			iconButton = new ImageButton( context );
			iconButton.setContentDescription( "App Logo" );
			iconButton.setImageResource( iconRes );
			iconButton.setScaleType( ImageView.ScaleType.FIT_CENTER );
			iconButton.setBackgroundColor( 0 );
			iconButton.setPadding( 0, 0, 0, 0 );
			// Code 4 marks the logo; the title icon below uses code 0.
			iconButton.setOnClickListener( new DialogButtonClickListener( this, 4 ) );

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT );
			lp.leftMargin = lp.topMargin = pxPer * 2;
			lp.height = lp.width = pxPer * 48;

			layout.addView( iconButton, lp );
		}

		if ( title != null ) {
			titleView = new TextView( context );
			titleView.setTextColor( 0xff0077cc );
			titleView.setTextSize( titleTextSize );

			// With a logo beside it, the title sits closer to the logo and gets a little bottom
			// padding.
			if ( iconButton == null )
				titleView.setPadding( pxPer * 8, 0, pxPer * 4, 0 );
			else
				titleView.setPadding( pxPer * 6, 0, pxPer * 4, pxPer * 3 );

			titleView.setGravity( Gravity.CENTER_VERTICAL );
			titleView.setText( title );

			// Always installed, so every touch on the title counts as user interaction for the
			// activity. That listener returns false, so the click listener below still fires.
			titleView.setOnTouchListener( new TitleTouchListener( this ) );

			if ( titleClickListener != null )
				titleView.setOnClickListener( titleClickListener );

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0F );
			layout.addView( titleView, lp );
		}

		if ( titleIconRes != 0 ) {
			// This local shadows the iconButton field, so the title icon does not affect the logo
			// check made for the title padding.
			ImageButton iconButton = new ImageButton( context );
			iconButton.setContentDescription( "Title Button Image" );
			iconButton.setImageResource( titleIconRes );
			iconButton.setScaleType( ImageView.ScaleType.FIT_CENTER );
			iconButton.setBackgroundColor( 0 );
			iconButton.setOnClickListener( new DialogButtonClickListener( this, 0 ) );

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT );
			lp.topMargin = pxPer * 2;

			layout.addView( iconButton, lp );
		}

		LinearLayout contentLayout = new LinearLayout( context );
		contentLayout.setOrientation( LinearLayout.VERTICAL );

		// An explicit color wins; otherwise light themes 2 and 4 get white and the rest black.
		if ( backgroundColor != 0 )
			contentLayout.setBackgroundColor( backgroundColor );
		else if ( theme == 2 || theme == 4 )
			contentLayout.setBackgroundColor( 0xffffffff );
		else
			contentLayout.setBackgroundColor( 0xff000000 );

		// The header row is added only when there is a title, so a logo or title icon without a
		// title is built but never shown.
		if ( titleView != null ) {
			contentLayout.addView( layout );

			layout.setMinimumHeight( pxPer * 52 );
		}

		View dividerLine = new View( context );
		dividerLine.setBackgroundColor( 0xff0077cc );
		contentLayout.addView( dividerLine );

		// addView has just given the divider default LinearLayout params, so this is non-null and
		// only its height changes.
		ViewGroup.LayoutParams vlp = dividerLine.getLayoutParams();
		// At 160 dpi pxPer is 1, giving (int)1.5 = 1 px; at 320 dpi it is 2 * 1.5 = 3 px.
		vlp.height = (int) (pxPer * 1.5f);

		if ( message != null ) {
			TextView messageView = new TextView( context );

			if ( theme == 2 || theme == 4 )
				messageView.setTextColor( 0xff000000 );
			else
				messageView.setTextColor( 0xffffffff );

			messageView.setTextSize( messageTextSize );

			// The message gets extra bottom padding when it is the last thing in the dialog.
			if ( contentView == null && buttonCount == 0 )
				messageView.setPadding( pxPer * 8, pxPer * 5, pxPer * 8, pxPer * 10 );
			else
				messageView.setPadding( pxPer * 8, pxPer * 5, pxPer * 8, pxPer * 4 );

			messageView.setText( message );

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			lp.bottomMargin = 0;
			contentLayout.addView( messageView, lp );
		}

		if ( contentView != null ) {
			// With buttons below, a non-list content view is wrapped in a ScrollView of height 0
			// and weight 1. It then takes only the space left over and scrolls, keeping the
			// buttons on screen. A ListView scrolls by itself and is added directly.
			if ( buttonCount > 0 && listView == null ) {
				ScrollView scrollView = new ScrollView( context );
				scrollView.addView( contentView );

				contentLayout.addView( scrollView );

				ViewGroup.LayoutParams svp = scrollView.getLayoutParams();
				svp.height = 0;

				LinearLayout.LayoutParams svlp = (LinearLayout.LayoutParams) scrollView
						.getLayoutParams();
				svlp.weight = 1.0F;
			}
			else {
				contentLayout.addView( contentView );

				// addView converts or creates the view's params as LinearLayout params, so the
				// cast holds. Weight 1 lets the content fill the remaining height.
				LinearLayout.LayoutParams	lp	= (LinearLayout.LayoutParams) contentView
						.getLayoutParams();
				lp.weight = 1.0F;
			}
		}

		addButtons( contentLayout );

		return contentLayout;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Drops the framework title, since buildDialogLayout draws its own. Theme index 0 passes
		// resource 0, which leaves DialogFragment's default theme.
		setStyle( DialogFragment.STYLE_NO_TITLE, themeResIds[theme] );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		if ( activity == null )
			activity = getActivity();

		// Forces the host activity's own keyboard hidden each time this view is created; the
		// dialog window's mode is set separately in onActivityCreated.
		activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

		// In the non-inline case the layout is supplied through the AlertDialog built in onCreateDialog, so no
		// view is returned here.
		if ( inline )
			return buildDialogLayout();
		else
			return null;
	}

	/**
	 * Create a contentView from a layout resource
	 * 
	 * @param layoutId
	 *            the resource id of the layout to inflate
	 */
	public View inflateContentView( int layoutId )
	{
		// Uses the themed context, so this must run after initialize. Inflating with a null parent
		// leaves the root's layout params unset until buildDialogLayout adds the view.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View content = inflater.inflate( layoutId, null );

		contentView = content;
		return contentView;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		getDialog().getWindow();
	}

	public ListView getListView()
	{
		return listView;
	}

	/**
	 * Stores the activity, title and theme, and wraps the activity in that theme as the context
	 * for every view this dialog makes. It also prepares the outline and pressed drawables.
	 * Finally it gives the fragment a tag built from the current time, so separate dialogs do not
	 * replace each other in displayDialogInline.
	 */
	void initialize( FragmentActivity activity, String title, int theme )
	{
		this.activity = activity;

		this.title = title;
		this.theme = theme;
		context = new ContextThemeWrapper( activity, themeResIds[this.theme] );

		WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
		wm.getDefaultDisplay();

		outlineDrawable = new ShapeDrawable( new RectShape() );

		// Only Holo Light (2) gets the lighter grey outline.
		if ( theme == 2 )
			outlineDrawable.getPaint().setColor( 0xff707070 );
		else
			outlineDrawable.getPaint().setColor( 0xff555555 );

		outlineDrawable.getPaint().setStyle( Paint.Style.STROKE );
		outlineDrawable.getPaint().setStrokeWidth( 2 );

		pressedDrawable = new ShapeDrawable( new RectShape() );
		pressedDrawable.getPaint().setColor( 0xff0077cc );
		pressedDrawable.getPaint().setStyle( Paint.Style.FILL );

		fragmentTag = String.format( "Diag-%d", System.currentTimeMillis() );
	}

	/**
	 * False both before the dialog exists and once it is hidden.
	 */
	public boolean isDialogShowing()
	{
		if ( getDialog() == null || getDialog().isShowing() == false )
			return false;
		else
			return true;
	}

	/**
	 * Flat buttons get no background, grey text and 1.4 times the text size, so 17 becomes 23.8.
	 * Other buttons get the shared outline only under Holo themes 1 and 2, and otherwise keep the
	 * theme's button background. ButtonTouchListener then changes the look on press and release.
	 */
	public Button makeButton( String text, boolean flat )
	{
		Button button = new Button( context );
		button.setSingleLine( true );
		button.setText( text );

		if ( flat ) {
			button.setPadding( 0, 0, 0, 0 );
			button.setBackground( null );
			button.setTextSize( buttonTextSize * 1.4F );
			button.setTextColor( 0xffa0a0a0 );
		}
		else {
			button.setTextSize( buttonTextSize );

			if ( theme == 2 || theme == 1 ) {
				button.setBackground( outlineDrawable );
			}
		}

		button.setOnTouchListener( new ButtonTouchListener( this, flat ) );

		return button;
	}

	public CheckBox makeCheckBox()
	{
		CheckBox checkBox = new CheckBox( context );
		styleCheckBox( checkBox );
		checkBox.setTextSize( checkBoxTextSize );

		return checkBox;
	}

	public EditText makeEditText()
	{
		EditText edit = new EditText( context );

		return edit;
	}

	/**
	 * Dividers use dividerColor, with dividerHeight in pixels. The empty footer makes ListView
	 * draw a divider below the last real item too.
	 */
	public ListView makeListView()
	{
		ListView listView = new ListView( context );
		listView.setDivider( new ColorDrawable( dividerColor ) );
		listView.setDividerHeight( dividerHeight );

		listView.addFooterView( new View( context ) );

		return listView;
	}

	/**
	 * The progress layer is a rounded fill inside a ClipDrawable anchored left, so its visible
	 * width follows the level the ProgressBar sets from its progress. The track behind it is
	 * transparent, with a 1 px outline and 8 dp corners.
	 */
	public ProgressBar makeProgressBar()
	{
		ProgressBar progressBar;

		progressBar = new ProgressBar( context, null, android.R.attr.progressBarStyleHorizontal );

		GradientDrawable pd = new GradientDrawable();
		pd.setColor( 0xffaa0000 );

		pd.setCornerRadius( dpToPx( 8 ) );

		ClipDrawable cd = new ClipDrawable( pd, Gravity.LEFT, ClipDrawable.HORIZONTAL );
		progressBar.setProgressDrawable( cd );

		pd = new GradientDrawable();
		pd.setColor( 0 );

		pd.setCornerRadius( dpToPx( 8 ) );
		pd.setStroke( 1, 0xff000000 );

		progressBar.setBackground( pd );

		return progressBar;
	}

	public RadioButton makeRadioButton()
	{
		RadioButton rb = new RadioButton( context );
		rb.setTextSize( radioTextSize );

		// Extra top and bottom padding is added only from API 21 on.
		if ( Build.VERSION.SDK_INT >= 21 ) {
			rb.setPadding( dpToPx( 0 ), dpToPx( 2 ), dpToPx( 0 ), dpToPx( 7 ) );
		}

		styleRadioButton( rb );
		return rb;
	}

	public SeekBar makeSeekBar()
	{
		SeekBar seekBar;

		seekBar = new SeekBar( context );

		return seekBar;
	}

	public TextView makeTextView()
	{
		TextView tv;

		tv = new TextView( context );

		return tv;
	}

	/**
	 * Scales by densityDpi/160 and rounds half up: 8 dp at 480 dpi gives 8 * 3 = 24, and 1 dp at
	 * 240 dpi gives (int)(1.5 + 0.5) = 2. Needs context to be set.
	 */
	int dpToPx( float dp )
	{
		float d = dp * ( context.getResources().getDisplayMetrics().densityDpi / 160f );

		return (int) ( d + 0.5 );
	}

	/**
	 * Replaces any content view with a new list. Because listView becomes non-null,
	 * buildDialogLayout adds the list without a ScrollView. Item clicks go through
	 * ListItemClickListener with the given listener.
	 */
	public void setListAdapter( ListAdapter la, DialogInterface.OnClickListener listener )
	{
		listView = makeListView();
		listView.setAdapter( la );
		listView.setOnItemClickListener( new ListItemClickListener( this, listener ) );

		contentView = listView;
	}

	public void setWindowAnimations( int windowAnimations )
	{
		this.windowAnimations = windowAnimations;
	}

	public void setRestoreBackground( boolean restoreBackground )
	{
		this.restoreBackground = restoreBackground;
	}

	public void setBackgroundColor( int color )
	{
		this.backgroundColor = color;
	}

	/**
	 * Acts only under Holo themes 1 and 2, where it swaps in the framework btn_check drawable,
	 * looked up by name at runtime.
	 */
	public void styleCheckBox( CheckBox cb )
	{
		if ( theme == 2 || theme == 1 ) {
			Resources res = context.getResources();

			int btn_check = res.getIdentifier( "btn_check", "drawable", "android" );

			cb.setButtonDrawable( btn_check );
		}
	}

	public void styleRadioButton( RadioButton rb )
	{
		if ( theme == 2 || theme == 1 ) {
			Resources res = context.getResources();

			int btn_radio = res.getIdentifier( "btn_radio", "drawable", "android" );

			rb.setButtonDrawable( btn_radio );
		}
	}

	public void setButtonTextSize( int size )
	{
		buttonTextSize = size;
	}

	/**
	 * Each item becomes a row using the platform simple_list_item_1 layout, through OptionAdapter.
	 */
	public void setItems( final CharSequence[] items, final DialogInterface.OnClickListener listener )
	{
		setListAdapter( new OptionAdapter( this, context, android.R.layout.simple_list_item_1, items ),
				listener );
	}

	public void setMessage( String message )
	{
		this.message = message;
	}

	public void setMessageTextSize( int size )
	{
		messageTextSize = size;
	}

	/**
	 * Stores the text and listener for addButtons and increments buttonCount even when text is
	 * null; in that case no button is built.
	 */
	public void setNegativeButton( String text, DialogInterface.OnClickListener listener )
	{
		negativeText = text;
		negativeListener = listener;

		buttonCount++;
	}

	public void setPositiveButton( String text, DialogInterface.OnClickListener listener )
	{
		positiveText = text;
		positiveListener = listener;

		buttonCount++;
	}

	public void setOnCancelListener( DialogInterface.OnCancelListener listener )
	{
		cancelListener = listener;
	}

	public void setOnDismissListener( DialogInterface.OnDismissListener listener )
	{
		dismissListener = listener;
	}

	public void setOnShowListener( DialogInterface.OnShowListener listener )
	{
		onShowListener = listener;
	}

	/**
	 * Returns the themed wrapper from initialize, or the activity set in onCreateDialog, instead
	 * of the host context. It is null before either has run.
	 */
	@Override
	public Context getContext()
	{
		return context;
	}

	/**
	 * Searches only the content view and casts the match, so an id that belongs to another view
	 * type throws ClassCastException. A found button gets the Holo styling.
	 */
	public RadioButton findRadioButton( int id )
	{
		if ( contentView == null )
			return null;

		RadioButton rb = (RadioButton) contentView.findViewById( id );

		if ( rb != null )
			styleRadioButton( rb );

		return rb;
	}

	public CheckBox findCheckBox( int id )
	{
		if ( contentView == null )
			return null;

		CheckBox cb = (CheckBox) contentView.findViewById( id );

		if ( cb != null )
			styleCheckBox( cb );

		return cb;
	}

	public View setContentView( View view )
	{
		contentView = view;

		return contentView;
	}

	/**
	 * getDialog() must be non-null, so call this only while the dialog exists. Nothing happens if
	 * no view in it has focus.
	 */
	public void hideKeyboard()
	{
		View v = getDialog().getCurrentFocus();
		if ( v != null ) {
			InputMethodManager imm = ( InputMethodManager ) context.getSystemService( Context.INPUT_METHOD_SERVICE );
			imm.hideSoftInputFromWindow( v.getWindowToken(), 0 );
		}
	}

	public void setTitleClickListener( View.OnClickListener listener )
	{
		titleClickListener = listener;
	}

	public void setNeutralButton( String text, DialogInterface.OnClickListener listener )
	{
		neutralText = text;
		neutralListener = listener;

		buttonCount++;
	}

	/**
	 * Set the title for the dialog.
	 *
	 * This will set the internal representation of the title only.
	 *
	 * @param title title of the dialog
	 */
	public void setTitle( String title )
	{
		this.title = title;
	}

	/**
	 * Set the icon and click listener for the title button.
	 *
	 * @param icon icon for title button
	 * @param listener the listener to set for the title icon
	 */
	public void setTitleIcon( int icon, DialogInterface.OnClickListener listener )
	{
		titleIconRes = icon;
		titleIconListener = listener;
	}

	public void setIcon( int icon, DialogInterface.OnClickListener listener )
	{
		iconRes = icon;
		iconListener = listener;
	}

	public void setTitleTextSize( int size )
	{
		titleTextSize = size;
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Only forwards to the cancel listener; a cancelled Dialog is then dismissed, which reaches
	 * onDismiss.
	 */
	@Override
	public void onCancel( DialogInterface dialog )
	{
		if ( cancelListener != null )
			cancelListener.onCancel( dialog );
	}

	@Override
	public void onDismiss( DialogInterface dialog )
	{
		// Hides the keyboard while the window still exists, then notifies the listener, then lets
		// DialogFragment remove itself.
		View v = getDialog().getCurrentFocus();
		if ( v != null ) {
			InputMethodManager imm = ( InputMethodManager ) context.getSystemService( Context.INPUT_METHOD_SERVICE );
			imm.hideSoftInputFromWindow( v.getWindowToken(), 0 );
		}

		if ( dismissListener != null )
			dismissListener.onDismiss( dialog );

		super.onDismiss( dialog );
	}

	public Dialog displayDialog()
	{
		return displayDialogInline( false );
	}

	/**
	 * Returns null without showing anything once the activity is finishing.
	 */
	public Dialog displayDialogInline( boolean inline )
	{
		Dialog diag = null;

		if ( activity.isFinishing() )
			return null;

		this.inline = inline;

		// A non-inline dialog with no icon gets -1, which buildDialogLayout treats as no logo at
		// all.
		if ( inline == false && iconRes == 0 )
			iconRes = -1;

		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Any fragment under the same tag is removed first, so showing again under one tag
		// replaces it rather than stacking.
		Fragment prev = fm.findFragmentByTag( fragmentTag );

		if ( prev != null ) {
			ft.remove( prev );
		}

		ft.add( this, fragmentTag );

		// Permits committing after the activity has saved its state. The commit is queued rather
		// than run at once, so getDialog() below can still be null.
		ft.commitAllowingStateLoss();

		diag = getDialog();

		return diag;
	}

	/**
	 * Shows the dialog like displayDialog, with the soft keyboard open.
	 */
	public Dialog showWithKeyboard()
	{
		// Read in onActivityCreated, so it is set before the fragment is added.
		softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

		return displayDialog();
	}

	public void setCanceledOnTouchOutside( boolean cancel )
	{
		canceledOnTouchOutside = cancel;
	}

	public Dialog displayInline()
	{
		return displayDialogInline( true );
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		// Fragments made with the no-argument constructor reach here without initialize, so the
		// activity itself is used. With no activity, no dialog is created.
		if ( context == null ) {
			context = getActivity();
			if ( context == null )
				return null;
		}

		// Inline mode returns the plain dialog; its content comes from onCreateView instead.
		if ( inline == true )
			return super.onCreateDialog( savedInstanceState );

		Dialog diag;

		AlertDialog.Builder builder = new AlertDialog.Builder( context );

		// The layout includes its own header and buttons, so the AlertDialog's title and button
		// slots stay unused.
		builder.setView( buildDialogLayout() );

		diag = builder.create();

		diag.setOnShowListener( onShowListener );
		diag.setCanceledOnTouchOutside( canceledOnTouchOutside );
		// No dimming and a transparent window background, with the attributes widened to fill the
		// window, so only the layout's own background shows.
		diag.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );

		Window w = diag.getWindow();
		WindowManager.LayoutParams p = w.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		w.setBackgroundDrawable( new ColorDrawable( 0 ) );

		return diag;
	}

	/**
	 * Runs after the dialog exists and applies the stored keyboard mode and window animation. An
	 * explicit windowAnimations wins; defaultWindowAnimations is used only for inline dialogs.
	 */
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		Window w = getDialog().getWindow();
		w.setSoftInputMode( softInputMode );

		if ( windowAnimations != 0 ) {
			w.getAttributes().windowAnimations = windowAnimations;
		}
		else if ( inline ) {
			if ( defaultWindowAnimations != 0 ) {
				w.getAttributes().windowAnimations = defaultWindowAnimations;
			}
		}
	}
}
