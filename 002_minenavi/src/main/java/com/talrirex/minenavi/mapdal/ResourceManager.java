package com.talrirex.minenavi.mapdal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * There are using Java reflection in this class.
 */
public class ResourceManager {

	private static final String					TAG									= "[ResourceManager]";

	private static Context						mContext							= null;

	private static boolean						mUseDefault							= true;
	
	private static Resources					mCustomResources					= null;
	
	private static AssetManager					mCustomAssets						= null;

	private static Resources.Theme				mCustomTheme						= null;
	
	private static String						mResourcesJarPath					= null;

	private static boolean						mInited								= false;

	private static Resources					mDefaultResources					= null;

	private static Resources.Theme				mDefaultTheme						= null;

	private static Field						mActivityThemeField					= null;

	private static Field						mContextThemeField					= null;

	private static Field						mContextResourcesField				= null;
	
	private static boolean						mInflating							= false;

	/**
	 * Limit this class to initialize.
	 */
	private ResourceManager() {

	}

	public static void init(Context ctx) {
		NativeEnv.enforceMainThread();
		if (!mInited) {
			if (MineNaviConfig.DEBUG)
				Logger.d(TAG, "Before Initializing ...");
			
			mContext = ctx.getApplicationContext();

			// Get field @android.view.ContextThemeWrapper.mTheme
			try {
				if (MineNaviConfig.DEBUG)
					Logger.d(TAG, "Before get the field `mTheme` in android.view.ContextThemeWrapper");
				
				Class<?> cls = Class.forName("android.view.ContextThemeWrapper");
				mActivityThemeField = cls.getDeclaredField("mTheme");
				mActivityThemeField.setAccessible(true);
				
				if (MineNaviConfig.DEBUG)
					Logger.d(TAG, "After get the field `mTheme` in android.view.ContextThemeWrapper");
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, e.toString());
				}
			}

			// Get field @android.app.ContextImpl.mTheme & @android.app.ContextImpl.mResources
			try {
				if (MineNaviConfig.DEBUG)
					Logger.d(TAG, "Before get the field `mTheme` in android.app.ContextImpl");
				
				Class<?> cls = Class.forName("android.app.ContextImpl");
				mContextThemeField = cls.getDeclaredField("mTheme");
				mContextThemeField.setAccessible(true);
				
				if (MineNaviConfig.DEBUG)
					Logger.d(TAG, "After get the field `mTheme` in android.app.ContextImpl");
				
				if (MineNaviConfig.DEBUG)
					Logger.d(TAG, "Before get the field `mResources` in android.app.ContextImpl");
				
				mContextResourcesField = cls.getDeclaredField("mResources");
				mContextResourcesField.setAccessible(true);
				
				if (MineNaviConfig.DEBUG)
					Logger.d(TAG, "After get the field `mResources` in android.app.ContextImpl");

			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, e.toString());
				}
			}

			mInited = true;
			
			if (MineNaviConfig.DEBUG)
				Logger.d(TAG, "After Initializing ...");
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "Has been initialized somewhere!");
		}
	}

	public static void cleanup() {
		NativeEnv.enforceMainThread();
		if (mInited) {
			if (MineNaviConfig.DEBUG)
				Logger.d(TAG, "Before Cleanup ...");
			
			mInited = false;
			mUseDefault = true;
			
			mResourcesJarPath = null;
			
			mCustomAssets = null;
			mCustomResources = null;
			mCustomTheme = null;
			
			mContext = null;
			
			if (MineNaviConfig.DEBUG)
				Logger.d(TAG, "After Cleanup ...");
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[cleanup] -> Uninitialized!");
		}
	}

	public static boolean switchToResources(String jarPath) {
		if (mInited) {
			File jarFile = new File(jarPath);
			
			if (MineNaviConfig.DEBUG) {
				if (!jarPath.equalsIgnoreCase("default") && !jarFile.exists()) {
					throw new RuntimeException("Skin package is not existent: " + jarPath);
				}
				Logger.d(TAG, "Switch to skin: " + jarPath);
			}
			
			if (jarPath.equalsIgnoreCase("default") || !jarFile.exists()) {
				mUseDefault = true;
				// Choosing the built-in skin drops the custom assets, resources and theme, so
				// every getter falls back to the application context's resources. A path that does
				// not exist is treated the same way outside debug builds.
				mResourcesJarPath = null;
				
				mCustomAssets = null;
				mCustomResources = null;
				mCustomTheme = null;
			} else {
				// mDefaultResources is cleared here. This means a switch made while an Activity
				// still holds swapped resources loses the saved originals, and
				// restoreDefaultResources then refuses to run.
				mUseDefault = false;
				mDefaultResources = null;
				mResourcesJarPath = jarPath;
				
				// The order matters. getCustomResources wraps mCustomAssets, and getCustomTheme
				// builds its theme from mCustomResources, so the assets must exist first.
				mCustomAssets = getCustomAssets();
				mCustomResources = getCustomResources();
				mCustomTheme = getCustomTheme();
			}
			return true;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[switchResources] -> Uninitialized!");
		}
		return false;
	}
	
	/**
	 * Switch to the custom resources for the specified Activity. <br/>
	 * <br/>
	 * <b>ATTENTION</b>: <br/>
	 * You must restore the default resources {@link #restoreDefaultResources} of
	 * the specified Activity firstly, if you want to switch to another custom
	 * resources for this Activity.<br/>
	 * <br/>
	 * <i><b>NOTE</b>: It will change <i>android.app.ContextImpl.mResources</i>
	 * of the Activity's base context and <i>android.view.ContextThemeWrapper.mTheme</i>
	 * of the Activity.</i>
	 * 
	 * @param	act
	 * 			The Activity.
	 * 
	 * @return true on success
	 * @see #restoreDefaultResources(Activity)
	 */
	public static boolean switchToCustomResources(Activity act) {
		if (mInited) {
			if (mDefaultResources != null) {
				if (MineNaviConfig.DEBUG)
					Logger.e(TAG, "[switchToCustomResources(Activity)] -> " +
							"### You should restore the default resources for the old Activity firstly! ###");
			}
			
			try {
				Context ctx = act.getBaseContext();
				// The resources and theme the context had before are saved in single static slots.
				// Only one Activity or context can be switched at a time, and a second switch
				// overwrites what the first saved.
				mDefaultResources = (Resources) mContextResourcesField.get(ctx);
				mDefaultTheme = (Resources.Theme) mActivityThemeField.get(act);
				
				// If init failed to resolve the reflected fields, they are null here. The
				// resulting exception is caught below and the method returns false.
				mContextResourcesField.set(ctx, mCustomResources);
				mActivityThemeField.set(act, mCustomTheme);
				return true;
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG)
					Logger.e(TAG, e.toString());
				return false;
			} 
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[switchToCustomResources(Activity)] -> Uninitialized!");
			return false;
		}
	}
	
	/**
	 * Restore the default resources of the specified Activity. <br/>
	 * <br/>
	 * <b>ATTENTION</b>: <br/>
	 * You must switch to the custom resources {@link #switchToCustomResources(Activity)}
	 * for this Activity firstly, if you want to restore the default resources for
	 * this Activity.<br/>
	 * <br/>
	 * <i><b>NOTE</b>: It will change <i>android.app.ContextImpl.mResources</i>
	 * of the Activity's base context and <i>android.view.ContextThemeWrapper.mTheme</i>
	 * of the Activity.</i>
	 * 
	 * @param	act
	 * 			The Activity.
	 * 
	 * @return true on success
	 * @see #switchToCustomResources(Activity)
	 */
	public static boolean restoreDefaultResources(Activity act) {
		if (mInited) {		
			if (mDefaultResources != null) {
				try {
					// ContextImpl.mResources
					Context ctx = act.getBaseContext();
					mContextResourcesField.set(ctx, mDefaultResources);
					
					// ContextThemeWrapper.mTheme
					mActivityThemeField.set(act, mDefaultTheme);
					
					return true;
				} catch (Throwable e) {
					if (MineNaviConfig.DEBUG)
						Logger.e(TAG, e.toString());
					return false;
				} finally {
					// The saved resources are cleared even when setting the fields fails. A failed
					// restore cannot be retried, and the next switch starts from a clean slot.
					mDefaultResources = null;
				}
			} else {
				if (MineNaviConfig.DEBUG)
					Logger.e(TAG, "[restoreDefaultResources(Activity)] -> " +
							"### You should switch to the custom resources for this Activity firstly! ###");
				return false;
			}
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[restoreDefaultResources(Activity)] -> Uninitialized!");
			return false;
		}
	}
	
	/**
	 * Switch to the custom resources for the specified ContextWrapper. <br/>
	 * <br/>
	 * <b>ATTENTION</b>: <br/>
	 * You must restore the default resources {@link #restoreDefaultResources} of
	 * the specified ContextWrapper firstly, if you want to switch to another custom
	 * resources for this ContextWrapper.<br/>
	 * <br/>
	 * <i><b>NOTE</b>: It will change <i>android.app.ContextImpl.mResources</i>
	 * and <i>android.app.ContextImpl.mTheme</i> of the ContextWrapper.</i>
	 * 
	 * @param	ctx
	 * 			The ContextWrapper.
	 * 
	 * @return true on success
	 * @see #restoreDefaultResources(Context)
	 */
	public static boolean switchToCustomResources(Context ctx) {
		if (mInited) {
			if (mDefaultResources != null) {
				if (MineNaviConfig.DEBUG)
					Logger.e(TAG, "[switchToCustomResources(Context)] -> " +
							"### You should restore the default resources for the old ContextWrapper firstly! ###");
			}
			
			try {
				// This reads ContextImpl fields straight from ctx. It only succeeds when ctx is
				// itself a ContextImpl; for any other Context the reflective get throws and the
				// method returns false.
				mDefaultResources = (Resources) mContextResourcesField.get(ctx);
				mDefaultTheme = (Resources.Theme) mContextThemeField.get(ctx);
				
				mContextResourcesField.set(ctx, mCustomResources);
				mContextThemeField.set(ctx, mCustomTheme);
				
				return true;
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG)
					Logger.e(TAG, e.toString());

				return false;
			}
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[swtichToCustomResources(Context)] -> Uninitialized!");
			return false;
		}
	}
	
	/**
	 * Restore the default resources of the specified ContextWrapper. <br/>
	 * <br/>
	 * <b>ATTENTION</b>: <br/>
	 * You must switch to the custom resources {@link #switchToCustomResources(Context)} for
	 * this ContextWrapper firstly, if you want to restore the default resources for this
	 * ContextWrapper.<br/>
	 * <br/>
	 * <i><b>NOTE</b>: It will change <i>android.app.ContextImpl.mResources</i>
	 * and <i>android.app.ContextImpl.mTheme</i> of the ContextWrapper.</i>
	 * 
	 * @param	ctx
	 * 			The ContextWrapper.
	 * 
	 * @return true on success
	 * @see #switchToCustomResources(Context)
	 */
	public static boolean restoreDefaultResources(Context ctx) {
		if (mInited) {		
			if (mDefaultResources != null) {
				try {
					// ContextImpl.mResources
					mContextResourcesField.set(ctx, mDefaultResources);
					
					// ContextImpl.mTheme
					mContextThemeField.set(ctx, mDefaultTheme);
					
					return true;
				} catch (Throwable e) {
					if (MineNaviConfig.DEBUG)
						Logger.e(TAG, e.toString());
					
					return false;
				} finally {
					// As in the Activity variant, the saved slot is emptied whatever the outcome,
					// so each switch allows exactly one restore.
					mDefaultResources = null;
				}
			} else {
				if (MineNaviConfig.DEBUG)
					Logger.e(TAG, "[restoreDefaultResources(Context)] -> " +
							"### You should switch to the custom resources for this ContextWrapper firstly! ###");
				
				return false;
			}
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[restoreDefaultResources(Context)] -> Uninitialized!");
			
			return false;
		}
	}
	
	public static Resources getResources() {
		if (mInited) {
			// The application's own resources are used while the default skin is active, and also
			// when building custom resources failed. This fallback keeps callers from ever
			// receiving a null Resources object after init.
			if (mUseDefault || mCustomResources == null) {
				if (MineNaviConfig.DEBUG && mCustomResources == null)
					Logger.w(TAG, "Custom resources is null!");
				
				return mContext.getResources();
			} else 
				return mCustomResources; 
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[getResources] -> Uninitialized!");
			return null;
		}
	}
	
	public static Drawable getDrawable(int id) {
		if (mInited) {		
			Drawable drawable = null;
			if (mUseDefault || mCustomResources == null) {
				drawable = mContext.getResources().getDrawable(id);
			} else {
				drawable = mCustomResources.getDrawable(id);
			}
			return drawable;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[getDrawable] -> Uninitialized!");
			return null;
		}
	}
	
	public static String getString(int id) {
		if (mInited) {		
			if (mUseDefault || mCustomResources == null) {
				return mContext.getString(id);
			} else {
				return mCustomResources.getString(id);
			}
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[getString] -> Uninitialized!");
			return null;
		}
	}
	
	public static int getColor(int id) {
		if (mInited) {		
			// -1 stands for an opaque white ARGB value. A caller cannot tell this value apart from
			// the uninitialized result returned below.
			int color = -1;
			if (mUseDefault || mCustomResources == null) {
				color = mContext.getResources().getColor(id);
			} else {
				color = mCustomResources.getColor(id);
			}
			return color;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[getDrawable] -> Uninitialized!");
			return -1;
		}
	}
	
	public static void setViewBackgroud(View v, int id) {
		Drawable drawable = getDrawable(id);
		v.setBackgroundDrawable(drawable);
	}
	
	/**
	 * Inflate a new view hierarchy from the specified xml resource. 
	 * 
	 * @param act
	 * 			The Activity.
	 * @param resource
	 * 			ID for an XML layout resource to load (e.g., <code>R.layout.main_page</code>)
	 * @param root
     *          Optional view to be the parent of the generated hierarchy.
     * @return  The root View of the inflated hierarchy. If root was supplied, this is root;
     *          otherwise it is the root of the inflated XML file.
	 * */
	public static View inflate(Activity act, int resource, ViewGroup root) {
		// Check if the custom resources is used for inflate()
		View v = null;
		// These branches read mUseDefault and mCustomResources but never check mInited. Calling
		// inflate before init, or after cleanup, dereferences a null mContext.
		if (mUseDefault) {
			v = LayoutInflater.from(act).inflate(mContext.getResources().getXml(resource), root);
		} else {
			// While a custom-skin inflate is under way, nested inflates, such as include or
			// fragment layouts pulled in by the inflater, go through here. The Activity's
			// resources have already been swapped to the custom ones, so these nested inflates
			// still see the skin. Without this branch, each nested inflate would switch again,
			// overwrite the saved default resources and never restore them.
			if (mInflating) {	// Avoid for the recursion inflating
				v = LayoutInflater.from(act).inflate(act.getResources().getXml(resource), root);
			} else {
				boolean ret = false;
				// The layout XML is taken from the skin package. The IDs in that package must
				// therefore match the resource IDs the caller passes.
				XmlResourceParser xmlParser = mCustomResources.getXml(resource);
				try {
					ret = switchToCustomResources(act);
					// mInflating is set after the switch and cleared before the restore, in the
					// finally block, so a throwing inflate still gives the Activity its default
					// resources back. In that case v is returned as null.
					mInflating = true;
					v = LayoutInflater.from(act).inflate(xmlParser, root);
				} catch (Throwable e) {
					if (MineNaviConfig.DEBUG) {
						Logger.e(TAG, e.toString());
					}
				} finally {
					mInflating = false;
					// The restore happens only when the switch succeeded. A failed switch saved
					// nothing that could be put back.
					if (ret) {
						restoreDefaultResources(act);
					}
					if (xmlParser != null) {
						xmlParser.close();
					}
				}
			}
		}
		return v;
	}
	
	/**
	 * Inflate a new view hierarchy from the specified xml resource. 
	 * 
	 * @param ctx
	 * 			The ContextWrapper.
	 * @param resource
	 * 			ID for an XML layout resource to load (e.g., <code>R.layout.main_page</code>)
	 * @param root
     *          Optional view to be the parent of the generated hierarchy.
     * @return  The root View of the inflated hierarchy. If root was supplied, this is root;
     *          otherwise it is the root of the inflated XML file.
	 * */
	public static View inflate(Context ctx, int resource, ViewGroup root) {
		// Check if the custom resources is used for inflate()
		View v = null;
		// Activities take the path that swaps ContextThemeWrapper.mTheme. Other contexts have
		// their ContextImpl fields swapped directly.
		if (ctx instanceof Activity) {
			v = inflate((Activity) ctx, resource, root);
		} else {
			if (mUseDefault) {
				v = LayoutInflater.from(ctx).inflate(mContext.getResources().getXml(resource), root);
			} else {
				if (mInflating) {	// Avoid for the recursion inflating
					v = LayoutInflater.from(ctx).inflate(ctx.getResources().getXml(resource), root);
				} else {
					boolean ret = false;
					XmlResourceParser xmlParser = mCustomResources.getXml(resource);
					try {
						// This switch fails for any context that is not a ContextImpl. In that
						// case the layout is still inflated from the custom XML, but its nested
						// resource lookups resolve against the context's own resources.
						ret = switchToCustomResources(ctx);
						mInflating = true;
						v = LayoutInflater.from(ctx).inflate(xmlParser, root);
					} catch (Throwable e) {
						if (MineNaviConfig.DEBUG) {
							Logger.e(TAG, e.toString());
						}
					} finally {
						mInflating = false;
						if (ret) {
							restoreDefaultResources(ctx);
						}
						if (xmlParser != null) {
							xmlParser.close();
						}
					}
				}
			}
		}
		return v;
	}
	
	/**
	 * Loads an animation from a resource ID.
	 * 
	 * @param ctx
	 *            The Context.
	 * @param id
	 *            The animation resource ID e.g. {@code R.anim.popup_enter}
	 * 
	 * @return The animation
	 * 
	 * @throws Resources.NotFoundException when the animation cannot be loaded
	 */
    public static Animation loadAnimation(Context ctx, int id)
            throws Resources.NotFoundException {

        XmlResourceParser parser = null;
        try {
            // The animation XML comes from whichever skin is active. Its attributes are resolved
            // through ctx's resources, because the attribute set is handed to each animation
            // constructor.
            parser = getResources().getAnimation(id);
            return createAnimation(ctx, parser);
        } catch (XmlPullParserException ex) {
            Resources.NotFoundException rnf =
                    new Resources.NotFoundException("Can't found animation resource ID #0x" +
                            Integer.toHexString(id));
            rnf.initCause(ex);
            throw rnf;
        } catch (IOException ex) {
            Resources.NotFoundException rnf =
                    new Resources.NotFoundException("Can't found animation resource ID #0x" +
                            Integer.toHexString(id));
            rnf.initCause(ex);
            throw rnf;

        } finally {
            if (parser != null) parser.close();
        }
    }
    
    /**
     * Creates an animation from an XML parser.
     * 
     * @param ctx
     *          The Context.
     * @param parser
     *          The parser.
     *
     * @return The new animation
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static Animation createAnimation(Context ctx, XmlPullParser parser,
            AnimationSet parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {
    	
        int type;
        Animation anim = null;
        // The loop runs until the end tag that closes the depth the parser held on entry. A nested
        // set consumes its own children through the recursive call, and this level then continues
        // with the following siblings.
        int depth = parser.getDepth();
        
        while (((type=parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            
            String name = parser.getName();
            if (name.equals("set")) {
            	// For a set, anim ends up as the set itself. Its children are added to it
            	// recursively, so the set is what gets returned for the top-level element.
            	anim = new AnimationSet(ctx, attrs);
                createAnimation(ctx, parser, (AnimationSet)anim, attrs);
            } else if (name.equals("alpha")) {
            	anim = new AlphaAnimation(ctx, attrs);
            } else if (name.equals("scale")) {
            	anim = new ScaleAnimation(ctx, attrs);
            } else if (name.equals("rotate")) {
            	anim = new RotateAnimation(ctx, attrs);
            } else if (name.equals("translate")) {
            	anim = new TranslateAnimation(ctx, attrs);
            } else {
                throw new RuntimeException("Unknow animation name: " + name);
            }
            
            if (MineNaviConfig.DEBUG)
            	Logger.d(TAG, "New Animation: " + name);

            // Only the last top-level element is returned. Any earlier sibling elements are parsed
            // and then dropped unless a parent set collects them.
            if (parent != null) parent.addAnimation(anim);
        }
        return anim;
    }

    /**
     * Create a new animation whose parameters come from the specified context and
     * attributes set.
     *
     * @param ctx
     *          The Context.
     * @param parser
     *          The parser.
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static Animation createAnimation(Context ctx, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // The attribute set is a live view over the parser. It reflects the tag the parser is
        // currently on, which is why one instance can be passed down through the recursion.
        AttributeSet attrs = Xml.asAttributeSet(parser);

        return createAnimation(ctx, parser, null, attrs);
    }
    
    private static LayoutAnimationController createLayoutAnimation(Context ctx,
            XmlPullParser parser, AttributeSet attrs)
            throws XmlPullParserException, IOException {
    	
        int type;
        LayoutAnimationController controller = null;
        int depth = parser.getDepth();
        
        while (((type=parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            
            String name = parser.getName();
            // Recognised tags are only logged. No controller is ever created, so the result is
            // always null, while unknown tags still throw.
            if (name.equals("layoutAnimation") || name.equals("gridLayoutAnimation")) {
                if (MineNaviConfig.DEBUG)
                	Logger.d(TAG, "New LayoutAnimationController: " + name);
            } else {
				throw new RuntimeException("Unknow layout animation name: "
						+ name);
            }
        }
        return controller;
    }
    
    private static LayoutAnimationController createLayoutAnimation(
            Context ctx, XmlPullParser parser) throws XmlPullParserException,
            IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);

        return createLayoutAnimation(ctx, parser, attrs);
    }
    
    /**
     * Parses a layout animation resource; no controller is built from it.
     *
     * @param ctx The application's environment.
     * @param id The resource identifier.
     *
     * @return Always null.
     *
     * @throws Resources.NotFoundException when the resource cannot be parsed.
     */
    public static LayoutAnimationController loadLayoutAnimation(Context ctx, int id)
            throws Resources.NotFoundException {

        XmlResourceParser parser = null;
        try {
            parser = getResources().getAnimation(id);
            return createLayoutAnimation(ctx, parser);
        } catch (XmlPullParserException ex) {
            Resources.NotFoundException rnf =
                    new Resources.NotFoundException("Can't found animation resource ID #0x" +
                            Integer.toHexString(id));
            rnf.initCause(ex);
            throw rnf;
        } catch (IOException ex) {
            Resources.NotFoundException rnf =
                    new Resources.NotFoundException("Can't found animation resource ID #0x" +
                            Integer.toHexString(id));
            rnf.initCause(ex);
            throw rnf;
        } finally {
            if (parser != null) parser.close();
        }
    }
    
    /**
     * Create a new Interpolator whose parameters come from the specified context.
     * @param parser
     *          The parser.
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static Interpolator createInterpolator(Context ctx, XmlResourceParser parser)
            throws XmlPullParserException, IOException {

        Interpolator interpolator = null;
        int depth = parser.getDepth();
        AttributeSet attrs;
        int type;
        // Each start tag replaces the interpolator produced by the one before it. A resource with
        // several elements yields the last interpolator.
        while (((type = parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > depth)
            && type != XmlPullParser.END_DOCUMENT) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            attrs = Xml.asAttributeSet(parser);

            String name = parser.getName();

            if (name.equals("linearInterpolator")) {
                interpolator = new LinearInterpolator(ctx, attrs);
            } else if (name.equals("accelerateInterpolator")) {
                interpolator = new AccelerateInterpolator(ctx, attrs);
            } else if (name.equals("decelerateInterpolator")) {
                interpolator = new DecelerateInterpolator(ctx, attrs);
            } else if (name.equals("accelerateDecelerateInterpolator")) {
                interpolator = new AccelerateDecelerateInterpolator(ctx, attrs);
            } else if (name.equals("cycleInterpolator")) {
                interpolator = new CycleInterpolator(ctx, attrs);
            } else if (name.equals("anticipateInterpolator")) {
                interpolator = new AnticipateInterpolator(ctx, attrs);
            } else if (name.equals("overshootInterpolator")) {
                interpolator = new OvershootInterpolator(ctx, attrs);
            } else if (name.equals("anticipateOvershootInterpolator")) {
                interpolator = new AnticipateOvershootInterpolator(ctx, attrs);
            } else if (name.equals("bounceInterpolator")) {
                interpolator = new BounceInterpolator(ctx, attrs);
            } else {
                throw new RuntimeException("Unknown interpolator name: " + name);
            }
        }
        
        return interpolator;		
    }
    
    /**
     * Loads an {@link Interpolator} object from a resource
     *
     * @param ctx The application's environment.
     * @param id The resource identifier.
     *
     * @return The interpolator loaded from the specified resource, or null on failure.
     */
    public static Interpolator loadInterpolator(Context ctx, int id)
            throws Resources.NotFoundException {
        XmlResourceParser parser = null;
        try {
            parser = getResources().getAnimation(id);
            return createInterpolator(ctx, parser);
        }
        catch (Exception e) {
            // Any failure yields no interpolator
            return null;
        } finally {
            if (parser != null) parser.close();
        }
    }
    
	public static boolean isUsingDefault() {
		return mUseDefault;
	}
    
	/**
	 * The input is expected in the form package.R.type.field. For example,
	 * "com.android.internal.R.style.Theme_Holo" loads the class com.android.internal.R$style and
	 * reads its static field Theme_Holo. The result is -1 if the class or field cannot be
	 * resolved, or if the string does not contain ".R.".
	 */
	public static int getInnerRIdValue(String r) {
		int ret = -1;
		if (mInited) {
			try {
				int firstRPos = r.indexOf(".R.");
				// The + 2 keeps the text up to and including "R" and drops the trailing dot, so
				// the result ends in ".R".
				String resBasePkg = r.substring(0, firstRPos + 2);
				int pos = r.lastIndexOf(".");
				String field = r.substring(pos + 1, r.length());
				String priviousStr = r.substring(0, pos);
				pos = priviousStr.lastIndexOf(".");
				String type = priviousStr.substring(pos + 1, priviousStr.length());
				String clsName = resBasePkg + "$" + type;
				Class<?> cls = Class.forName(clsName);
				ret = cls.getDeclaredField(field).getInt(null);
				
				if (MineNaviConfig.DEBUG)
					Logger.d(TAG, "Get resource: " + priviousStr + " = 0x" + Integer.toHexString(ret));
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG)
					Logger.d(TAG, e.toString());
			}
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "[getInnerRIdValue] -> Uninitialized!");
		}
		return ret;
	}
	
	public static boolean dialogApplyTheme(Dialog dialog, Resources.Theme newTheme) {
		try {
			Class<?> cls;
			Field fld;
			// Dialog.mContext
			cls = Class.forName("android.app.Dialog");
			fld = cls.getDeclaredField("mContext");
			fld.setAccessible(true);
			// This cast fails, and false is returned, when the dialog's context is not a
			// ContextThemeWrapper.
			ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) (fld.get(dialog));
			
			// ContextThemeWrapper.mTheme
			cls = Class.forName("android.view.ContextThemeWrapper");
			fld = cls.getDeclaredField("mTheme");
			fld.setAccessible(true);
			fld.set(contextThemeWrapper, newTheme);
			return true;
		} catch (Throwable e) {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, e.toString());
			return false;
		}
	}
	
	private static Resources getCustomResources() {
		DisplayMetrics metrics = new DisplayMetrics();
		// The default display metrics are used, not the device's real metrics. Density-dependent
		// values from the skin are therefore scaled for the default density rather than for the
		// screen, while the configuration is copied from the application.
		metrics.setToDefaults();
		
		Configuration config = mContext.getResources().getConfiguration();
		// If getCustomAssets failed, mCustomAssets is null at this point.
		Resources customRs = new Resources(mCustomAssets, metrics, config);
		return customRs;
	}
	
	private static AssetManager getCustomAssets() {
		AssetManager assetManager = null;
		// When the default skin is active this returns the application's assets. switchToResources
		// only calls it after setting mUseDefault to false, so in that path it always loads the
		// jar.
		if (mUseDefault) {
			assetManager = mContext.getAssets();
		} else {
			try {
				Class<?> assetManagerCls = Class.forName("android.content.res.AssetManager");
				Constructor<?> assetManagerCtr = assetManagerCls.getConstructor((Class[]) null);
				assetManager = (AssetManager) assetManagerCtr.newInstance((Object[]) null);
				Method addAssetPathMtd = assetManagerCls.getDeclaredMethod("addAssetPath", String.class);
				// Any failure is only logged. A partially built AssetManager may still be
				// returned, with no asset path added to it.
				addAssetPathMtd.invoke(assetManager, mResourcesJarPath);
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, e.toString());
				}
			}
		}
		return assetManager;
	}
	
	private static Resources.Theme getCustomTheme() {
		Resources.Theme customTheme = null;
		if (mCustomAssets == null)
			mCustomAssets = getCustomAssets();
		if (mCustomResources == null)
			mCustomResources = getCustomResources();
		customTheme = mCustomResources.newTheme();
		
		int androidStyleId = mContext.getApplicationInfo().theme;
		// When the application declares no theme, a platform base theme is looked up by name
		// according to the SDK level. If the lookup fails, -1 is passed to applyStyle.
		if (androidStyleId <= 0) {
			int sdkVersion = Build.VERSION.SDK_INT;
			if (sdkVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				androidStyleId = getInnerRIdValue("com.android.internal.R.style.Theme");
			} else if (sdkVersion <= Build.VERSION_CODES.HONEYCOMB_MR2){
				androidStyleId = getInnerRIdValue("com.android.internal.R.style.Theme_Holo");
			} else {
				androidStyleId = getInnerRIdValue("com.android.internal.R.style.Theme_DeviceDefault");
			}
		}
		// true forces this style's values to override any values already present in the new theme.
		customTheme.applyStyle(androidStyleId, true);
		return customTheme;
	}
}
