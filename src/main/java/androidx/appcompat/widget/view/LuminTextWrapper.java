/*
 * Wraps a TextView with two effect helpers that are created on first use: one animates text
 * appearing and one shows a loading state before text is replaced. The public methods take Object
 * arguments, cast them and call the private typed overloads. While effects are enabled, only one
 * helper may be loading at a time. Generated text is dropped while a replace loading runs, and a
 * new loading is refused while either helper is loading. The owning view must call draw so that
 * each existing helper can paint, and when DebugUtils reports effects off, text is set directly
 * instead.
 */
package androidx.appcompat.widget.view;

import android.graphics.Canvas;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.motiontext.callback.GeneratedTextStateCallback;
import com.torviria.widget.motiontext.callback.LoadingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingTextStateCallback;
import com.torviria.widget.motiontext.config.GenerateTextEffectConfig;
import com.torviria.widget.motiontext.config.LoadingTextEffectConfig;
import com.torviria.widget.motiontext.helper.GenerateTextEffectHelper;
import com.torviria.widget.motiontext.helper.ReplaceTextEffectHelper;
import com.torviria.widget.motiontext.task.GenerateEffectAnimateTask;
import com.torviria.widget.motiontext.task.PerTextGenerateEffectAnimateTask;
import com.torviria.widget.motiontext.util.DebugUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class LuminTextWrapper {

    private static final String TAG = "LuminTextWrapper";
    private TextView mLuminTextView;
    private ReplaceTextEffectHelper mReplaceTextEffectHelper;
    private GenerateTextEffectHelper mGenerateTextEffectHelper;
    /**
     * Interceptor returned by the last setTextLoading call; resetTask passes the current text
     * through it to end the loading and then clears it.
     */
    private LoadingInterceptor mVToolbarLoadingInterceptor;

    public LuminTextWrapper(TextView luminTextView){
        mLuminTextView = luminTextView;
    }

    //Object类型的参数按实际类型转换后分发
    public void appendGeneratedText(CharSequence text, Object config, Object callback) {
        // A cast to the wrong non-null type throws ClassCastException, while null passes through
        // to the typed overload.
        appendGeneratedText(text, (GenerateTextEffectConfig) config, (GeneratedTextStateCallback) callback);
    }

    public boolean interruptCurrentTask(Object interruptHandler, boolean fillResetData) {
        return interruptCurrentTask((GenerateEffectAnimateTask.IGenerateInterruptHandler) interruptHandler, fillResetData);
    }

    public void setGeneratedText(CharSequence text, Object config, Object callback) {
        setGeneratedText(text, (GenerateTextEffectConfig) config, (GeneratedTextStateCallback) callback);
    }

    public Object setTextLoading(Object config) {
        return setTextLoading((LoadingTextEffectConfig) config);
    }

    /**
     * Generate output is drawn first, so anything the replace helper paints lands on top of it.
     */
    public void draw(Canvas canvas){
        GenerateTextEffectHelper generateTextEffectHelper = mGenerateTextEffectHelper;
        if(generateTextEffectHelper != null) {
            generateTextEffectHelper.onDraw(canvas);
        }
        ReplaceTextEffectHelper replaceTextEffectHelper = mReplaceTextEffectHelper;
        if(replaceTextEffectHelper != null) {
            replaceTextEffectHelper.onDraw(canvas);
        }
    }

    /**
     * Ends whichever helper is still loading and drops it, so the next request builds a fresh
     * helper; a helper that is not loading is kept.
     */
    public void resetTask(){
        ReplaceTextEffectHelper replaceTextEffectHelper = mReplaceTextEffectHelper;
        if(replaceTextEffectHelper != null && replaceTextEffectHelper.isLoading()) {
            LoadingInterceptor loadingInterceptor = mVToolbarLoadingInterceptor;
            if(loadingInterceptor != null){
                // Feeds the text already on screen back through the interceptor; the callback's
                // onStartReplacing calls interceptorReplacing on the interceptor it receives.
                loadingInterceptor.interceptLoading(mLuminTextView.getText(), new ReplacingTextStateCallback() {
                    public void onStartReplacing(ReplacingInterceptor interceptor) {
                        interceptor.interceptorReplacing();
                    }

                    @Override
                    public void onReplacingTextFinished() {

                    }
                });
                mVToolbarLoadingInterceptor = null;
            }
            //重设无效
            mReplaceTextEffectHelper = null;
        }
        GenerateTextEffectHelper generateTextEffectHelper = mGenerateTextEffectHelper;
        if(generateTextEffectHelper != null && generateTextEffectHelper.isLoading()) {
            // No interrupt handler is passed here, and fillResetData is true.
            generateTextEffectHelper.interruptCurrentTask(null, true);
            //重设无效
            mGenerateTextEffectHelper = null;
        }
    }

    /**
     * Does nothing until appendGeneratedText or setGeneratedText has created the generate helper.
     */
    public void setPerTextEffectValidStart(int perTextEffectValidStart){
        if(mGenerateTextEffectHelper != null) {
            mGenerateTextEffectHelper.setPerTextEffectValidStart(perTextEffectValidStart);
        }
    }

    /*****************************渐显文字效果*******************************/
    private void appendGeneratedText(CharSequence text, GenerateTextEffectConfig config, GeneratedTextStateCallback callback) {
        // A request made during a replace loading is logged and discarded, not queued.
        if(mReplaceTextEffectHelper != null && mReplaceTextEffectHelper.isLoading()) {
            VLogUtils.log("Can't loading two text at same time");
            return;
        }

        if(mGenerateTextEffectHelper == null){
            mGenerateTextEffectHelper = new GenerateTextEffectHelper(mLuminTextView);
        }
        // Append tasks carry type 0, while setGeneratedText's queued tasks carry type 1.
        mGenerateTextEffectHelper.addGeneratedTask(new GenerateEffectAnimateTask(0, text, config, mLuminTextView, callback));
    }

    private boolean interruptCurrentTask(GenerateEffectAnimateTask.IGenerateInterruptHandler interruptHandler, boolean fillResetData) {
        // Returns false when no generate task was ever started.
        if(mGenerateTextEffectHelper == null){
            return false;
        }

        // With effects off, the handler is told right away that the whole current text length is
        // done, so it must be non-null on this path.
        if(!DebugUtils.isApplyEffect()){
            interruptHandler.onInterrupting(mLuminTextView.getText().length());
            return true;
        }

        return mGenerateTextEffectHelper.interruptCurrentTask(interruptHandler, fillResetData);
    }

    private void setGeneratedText(CharSequence text, GenerateTextEffectConfig config, GeneratedTextStateCallback callback) {
        if(mReplaceTextEffectHelper != null && mReplaceTextEffectHelper.isLoading()) {
            VLogUtils.log("Can't loading two text at same time");
            return;
        }

        if(mGenerateTextEffectHelper == null){
            mGenerateTextEffectHelper = new GenerateTextEffectHelper(mLuminTextView);
        }

        // Generate type 2 takes the per-text path, which has its own debug switch; every other
        // type goes through the queued task path. For example, type 2 with the per-text effect off
        // just sets the text.
        if(config.getGenerateType() == 2){
            if(!DebugUtils.isApplyPerTextEffect()){
                VLogUtils.log(TAG, "PerText effect disabled");
                mLuminTextView.setText(text);
                return;
            }
            PerTextGenerateEffectAnimateTask perTextGenerateEffectAnimateTask = new PerTextGenerateEffectAnimateTask(text, config, mLuminTextView, callback);
            mGenerateTextEffectHelper.applyPerTextGenerateTask(perTextGenerateEffectAnimateTask);
        }else {
            if(!DebugUtils.isApplyEffect()){
                VLogUtils.log(TAG, "Lumin effect disabled");
                mLuminTextView.setText(text);
                return;
            }
            mGenerateTextEffectHelper.addGeneratedTask(new GenerateEffectAnimateTask(1, text, config, mLuminTextView, callback));
        }
    }

    /*****************************加载效果*******************************/
    private LoadingInterceptor setTextLoading(LoadingTextEffectConfig config) {
        // The replace helper is created before the effects check, so it exists even when effects
        // are off.
        if(mReplaceTextEffectHelper == null){
            mReplaceTextEffectHelper = new ReplaceTextEffectHelper(mLuminTextView);
        }

        if(!DebugUtils.isApplyEffect()){
            // With effects off, the interceptor sets non-null text at once and reports the
            // replacement finished, without any animation; null text is ignored and no callback
            // fires.
            mVToolbarLoadingInterceptor = new LoadingInterceptor() {
                @Override
                public void interceptLoading(CharSequence interceptText, ReplacingTextStateCallback replacingTextStateCallback) {
                    if(interceptText != null){
                        mLuminTextView.setText(interceptText);
                        if(replacingTextStateCallback != null){
                            replacingTextStateCallback.onReplacingTextFinished();
                        }
                    }
                }
            };
            return mVToolbarLoadingInterceptor;
        }

        // A loading starts only when neither helper is busy; otherwise null is returned, so
        // callers must handle a null interceptor.
        if(!mReplaceTextEffectHelper.isLoading() && (mGenerateTextEffectHelper == null || !mGenerateTextEffectHelper.isLoading())) {
            mVToolbarLoadingInterceptor = mReplaceTextEffectHelper.startLoading(config);
            return mVToolbarLoadingInterceptor;
        }else{
            VLogUtils.log("Can't loading two text at same time");
            return null;
        }
    }
}
