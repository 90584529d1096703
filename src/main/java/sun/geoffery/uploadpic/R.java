package sun.geoffery.uploadpic;

public final class R {
    public static final class anim {
        public static final int push_bottom_in=0x7f040011;
        public static final int push_bottom_out=0x7f040012;
    }
    public static final class attr {
        /**  the specified circle image's border width. 
         <p>Must be dimension value, which is a floating point number appended with a 
         unit such as "<code>14.5sp</code>".
         Available units are: px (pixels), dp (density-independent pixels), 
         sp (scaled pixels based on preferred font size), in (inches), and 
         mm (millimeters).</p>
         <p>This may also be a reference to a resource (in the form 
         "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
         theme attribute (in the form 
         "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         containing a value of this type.</p>
         */
        public static final int border_width=0x7f010000;
        /**  the specified circle image's border color. 
         <p>May be an RGB value, in the form "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>", 
         "<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>", or 
         a reference to a color resource in the form "
         <code>@[<i>package</i>:]color/<i>color_resource_name</i></code>" or
         "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>" or
         a standard color (<i>black</i>, <i>darkgrey</i>, <i>grey</i>, <i>lightgrey</i>,
         <i>white</i>, <i>red</i>, <i>green</i>, <i>blue</i>, <i>yellow</i>,
         <i>magenta</i>, <i>cyan</i>, <i>aqua</i>, <i>fuschia</i>, <i>darkred</i>,
         <i>darkgreen</i>, <i>darkblue</i>, <i>darkyellow</i>, <i>darkmagenta</i>,
         <i>darkcyan</i>, <i>darkaqua</i>, or <i>darkfuschia</i>).
         Color values are always in the form "<code>#<i>aarrggbb</i></code>".</p>
         <p>This may also be a reference to a resource (in the form 
         "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
         theme attribute (in the form 
         "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         containing a value of this type.</p>
         */
        public static final int border_color=0x7f010001;
    }
    public static final class dimen {
        /**  Default screen margins. 
         */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int bg_title_bar=0x7f020019;
        public static final int ic_add_pic=0x7f0200a3;
        public static final int ic_launcher=0x7f0200a4;
        public static final int login_pwd=0x7f020109;
        public static final int login_user=0x7f02010a;
    }
    public static final class id {
        public static final int backBtn=0x7f090369;
        public static final int cancelBtn=0x7f090362;
        public static final int funBtn=0x7f09036b;
        public static final int loginBtn=0x7f09037b;
        public static final int picImg=0x7f0901dc;
        public static final int pickPhotoBtn=0x7f090361;
        public static final int pop_layout=0x7f09035f;
        public static final int takePhotoBtn=0x7f090360;
        public static final int titleTxt=0x7f09036a;
        public static final int uploadLayout=0x7f0901db;
        public static final int action_settings=0x7f090578;
    }
    public static final class layout {
        public static final int activity_main=0x7f03001f;
        public static final int activity_upload=0x7f030043;
        public static final int layout_dialog_pic=0x7f030098;
        public static final int layout_titlebar=0x7f03009c;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int action_settings=0x7f070002;
    }
    public static final class style {
        /**  Base application theme. 
         */
        public static final int AppBaseTheme=0x7f080000;
        /**  分享窗口的动画 
         */
        public static final int PopupAnimation=0x7f080002;
        public static final int TitleBarBackground=0x7f080003;
        public static final int AppTheme=0x7f080001;
        public static final int MyCustomTheme=0x7f080004;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_border_color sun.geoffery.uploadpic:border_color}</code></td><td> the specified circle image's border color. </td></tr>
           <tr><td><code>{@link #CircleImageView_border_width sun.geoffery.uploadpic:border_width}</code></td><td> the specified circle image's border width. </td></tr>
           </table>
           @see #CircleImageView_border_color
           @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link sun.geoffery.uploadpic.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.


          <p>Use <code>context.obtainStyledAttributes(AttributeSet, int[])</code> to get
          the attributes defined by <code>R.styleable.CircleImageView</code>.
          Be sure to call <code>TypedArray.recycle()</code> on the resulting
          <code>TypedArray</code> object when you're done with it.

          <p>For more information about using styleable attributes, read
          <a href="{@docRoot}guide/topics/resources/more-resources.html#UsingStyleables">
          Using Styleable Resources</a>.

          @attr name sun.geoffery.uploadpic:border_color
          @see #CircleImageView
         */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link sun.geoffery.uploadpic.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.


          <p>Use <code>context.obtainStyledAttributes(AttributeSet, int[])</code> to get
          the attributes defined by <code>R.styleable.CircleImageView</code>.
          Be sure to call <code>TypedArray.recycle()</code> on the resulting
          <code>TypedArray</code> object when you're done with it.

          <p>For more information about using styleable attributes, read
          <a href="{@docRoot}guide/topics/resources/more-resources.html#UsingStyleables">
          Using Styleable Resources</a>.

          @attr name sun.geoffery.uploadpic:border_width
          @see #CircleImageView
         */
        public static final int CircleImageView_border_width = 0;
    }
}
