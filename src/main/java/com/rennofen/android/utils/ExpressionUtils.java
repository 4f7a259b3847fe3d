/*
 * Turns emoticon tags written in the EMO_FORMAT pattern into inline images, and measures text that
 * contains such tags. On its first call, initialize fills three static lists from drawables: 32
 * expressions, 6 flower entries and 29 symbols. Every other method reads those lists, so no tag is
 * recognized until initialize has run. getCharPosition and getChatCount share one character scan,
 * in which a complete tag that containsKey knows counts as zero characters. getExpressionCount and
 * getText share a regex pass that finds each tag and checks the ImageSpans already over it;
 * getText then attaches a new image span there.
 */
package com.rennofen.android.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.rennofen.android.R;
import com.rennofen.android.extended.ExpressionView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtils {
    /**
     * Each tag is ten characters long for resIds up to 99. For example, resId 5 gives
     * "*#emo_05#*": a '*' and a '#' at each end with six characters between, which is the 4+count
     * layout the scanners below expect.
     */
    public static final String EMO_FORMAT = "*#emo_%02d#*";//表情标签格式

    /**
     * Filled by initialize with resIds 1 to 32.
     */
    private static List<ExpressionView.ExpressionData> mExpressionList = new ArrayList<>();
    
    /**
     * Filled by initialize with resIds 51 to 79.
     */
    private static List<ExpressionView.ExpressionData> mSymbolsList = new ArrayList<>();
    
    /**
     * Holds resIds 45 down to 40. No getter exposes it, and getExpressionCount does not count
     * these tags, although getText draws them.
     */
    private static List<ExpressionView.ExpressionData> mFlowerList = new ArrayList<>();

    /**
     * Set only at the end of initialize, so later calls return at once and the lists are never
     * filled twice.
     */
    private static boolean isInit = false ;

    /**
     * Pixel bounds given to every drawable in getText. They stay 50 until initialize replaces them
     * with 20 density-independent pixels, for example 40 on a density-2.0 screen.
     */
    public static int width = 50 ;
    public static int height = 50 ;
    public static void initialize(Context context){

        if (isInit){
            return ;
        }
        width = (int) (20*context.getResources().getDisplayMetrics().density);
        height = (int) (20*context.getResources().getDisplayMetrics().density);
        // resId i+1 is paired with drawable id emo_1+i, so this relies on the generated ids of
        // emo_1 to emo_32 following one another.
        for(int i = 0; i< 32; i++){
            ExpressionView.ExpressionData data = new ExpressionView.ExpressionData();
            data.resId = i+1;
            data.resourcId = R.drawable.emo_1+i;
            data.drawable = context.getResources().getDrawable(data.resourcId);
            data.name = String.format(EMO_FORMAT, data.resId);
            data.spannable = new ImageSpan(data.drawable,ImageSpan.ALIGN_BOTTOM);
            mExpressionList.add(data);
        }
        // The six flower entries are built one by one, resId 45 first. Their resourcId holds the
        // resId number itself, while the drawable comes from the named resource.
        ExpressionView.ExpressionData data = new ExpressionView.ExpressionData();
        data.resId = 45;
        data.resourcId = 45;
        data.name = String.format(EMO_FORMAT, data.resId);
        data.drawable = context.getResources().getDrawable(R.drawable.emo_45);
        data.spannable = new ImageSpan(data.drawable,ImageSpan.ALIGN_BOTTOM);
        mFlowerList.add(data);
        
        data = new ExpressionView.ExpressionData();
        data.resId = 44;
        data.resourcId = 44;
        data.name = String.format(EMO_FORMAT, data.resId);
        data.drawable = context.getResources().getDrawable(R.drawable.emo_44);
        data.spannable = new ImageSpan(data.drawable,ImageSpan.ALIGN_BOTTOM);
        mFlowerList.add(data);
        
        data = new ExpressionView.ExpressionData();
        data.resId = 43;
        data.resourcId = 43;
        data.name = String.format(EMO_FORMAT, data.resId);
        data.drawable = context.getResources().getDrawable(R.drawable.emo_43);
        data.spannable = new ImageSpan(data.drawable,ImageSpan.ALIGN_BOTTOM);
        mFlowerList.add(data);
        
        data = new ExpressionView.ExpressionData();
        data.resId = 42;
        data.resourcId = 42;
        data.name = String.format(EMO_FORMAT, data.resId);
        data.drawable = context.getResources().getDrawable(R.drawable.emo_42);
        data.spannable = new ImageSpan(data.drawable,ImageSpan.ALIGN_BOTTOM);
        mFlowerList.add(data);
        
        data = new ExpressionView.ExpressionData();
        data.resId = 41;
        data.resourcId = 41;
        data.name = String.format(EMO_FORMAT, data.resId);
        data.drawable = context.getResources().getDrawable(R.drawable.emo_41);
        data.spannable = new ImageSpan(data.drawable,ImageSpan.ALIGN_BOTTOM);
        mFlowerList.add(data);
        
        data = new ExpressionView.ExpressionData();
        data.resId = 40;
        data.resourcId = 40;
        data.name = String.format(EMO_FORMAT, data.resId);
        data.drawable = context.getResources().getDrawable(R.drawable.emo_40);
        data.spannable = new ImageSpan(data.drawable,ImageSpan.ALIGN_BOTTOM);
        mFlowerList.add(data);
        
        // i from 0 to 28 gives resIds 51 to 79 and drawables emo_51+i, under the same
        // consecutive-id reliance as the first loop.
        for(int i = 0; i< 29; i++){
            data = new ExpressionView.ExpressionData();
            data.resId = i+51;
            data.resourcId = R.drawable.emo_51+i;
            data.drawable = context.getResources().getDrawable(data.resourcId);
            data.name = String.format(EMO_FORMAT, data.resId);
            data.spannable = new ImageSpan(data.drawable,ImageSpan.ALIGN_BOTTOM);
            mSymbolsList.add(data);
        }

        isInit = true ;
    }
    /**
     * Returns the shared list itself, so a caller that changes it changes what every lookup sees.
     */
    public static List<ExpressionView.ExpressionData> getExpressionList(){
        return mExpressionList ;
    }

    public static List<ExpressionView.ExpressionData> getSymbolsList(){
        return mSymbolsList ;
    }
    
    /**
     * True only if text is exactly one whole tag from any of the three lists, such as
     * "*#emo_05#*". A tag inside longer text gives false, and nothing matches before initialize
     * has run.
     */
    public static boolean containsKey(String text){
        if(text == null || text.isEmpty()){
            return false ;
        }
        for(ExpressionView.ExpressionData data : mExpressionList){
            if(text.equals(String.format(EMO_FORMAT, data.resId))){
                return true;
            }
        }
        for(ExpressionView.ExpressionData data : mSymbolsList){
            if(text.equals(String.format(EMO_FORMAT, data.resId))){
                return true;
            }
        }
        for(ExpressionView.ExpressionData data : mFlowerList){
            if(text.equals(String.format(EMO_FORMAT, data.resId))){
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same exact match as containsKey but returns the entry, or null for null, empty or
     * unknown text. The first two lists compare the stored name, which holds the same formatted
     * tag.
     */
    public static ExpressionView.ExpressionData getData(String text){
        if(text == null || text.isEmpty()){
            return null ;
        }
        for(ExpressionView.ExpressionData data : mExpressionList){
            if(text.equals(data.name)){
                return data;
            }
        }
        for(ExpressionView.ExpressionData data : mSymbolsList){
            if(text.equals(data.name)){
                return data;
            }
        }
        for(ExpressionView.ExpressionData data : mFlowerList){
            if(text.equals(String.format(EMO_FORMAT, data.resId))){
                return data;
            }
        }
        return null;
    }
    /**
     * 获取指定位置上的字符(包括表情字符)
     * @param text 输入字符
     * @param position 指定位置
     * @return 字符在字符串中的下标
     */
    public static int getCharPosition(CharSequence text, int position){
        String str = text.toString();
        // num counts the visible characters seen so far. A recognized tag adds nothing, while a
        // broken or unknown tag adds all of its characters once it ends.
        int num = 0 ;
        boolean isExpressionStart = false ;
        int expressionChatCount = 0 ;
        // 标签开头'*'的位置
        int expressionStart = -1 ;
        // 标签结尾'#'的位置
        int expressionEnd = -1 ;
        // An open tag is tracked by expressionStart (its '*'), isExpressionStart (set by the '#'
        // right after it), expressionChatCount (characters before the closing '#') and
        // expressionEnd (that '#'). Whenever num reaches position, i - num + position is the index
        // of the position-th character among those just added, so position is 1-based.
        for(int i = 0 ;i < str.length() ;i++){
            if(str.charAt(i) == '*' || str.charAt(i) == '#'){
                if(str.charAt(i) == '*'){
                    if(isExpressionStart){
                        if(expressionEnd == -1){
                            // A '*' arriving before the closing '#' breaks the open tag. Its '*',
                            // '#' and inner characters count as text, and this new '*' may start
                            // another tag.
                            num += (2+expressionChatCount);
                            if(num >= position){
                                // For "*#emo_01#*a" with position 1, the tag closes at i=9 without
                                // being counted, then 'a' makes num 1 at i=10, so 10 is returned.
                                return i - num + position ;
                            }
                            expressionStart = i ;
                            isExpressionStart = false ;
                            expressionChatCount = 0 ;
                        }else{
                            // The substring from expressionStart, count+4 long, covers the whole
                            // candidate tag up to this closing '*'. Only a tag that containsKey
                            // does not know is counted as text.
                            String mstr = str.substring(expressionStart,expressionStart+expressionChatCount+4);
                            if(!containsKey(mstr)){
                                num += (4+expressionChatCount);
                                if(num >= position){
                                    return i - num + position ;
                                }
                            }
                            isExpressionStart = false ;
                            expressionChatCount = 0 ;
                            expressionStart = -1 ;
                            expressionEnd = -1 ;
                        }
                    }else{
                        // A '*' with no tag open starts one. If an earlier lone '*' was pending,
                        // that earlier one becomes a plain character.
                        if(expressionStart == -1){
                            expressionStart = i ;
                        }else{
                            num++;
                            if(num >= position){
                                return i - num + position ;
                            }
                            expressionStart = i ;
                        }
                    }
                }else if(str.charAt(i) == '#'){
                    if(isExpressionStart){
                        if(expressionEnd == -1){
                            // The first '#' after the inner characters is taken as the closing
                            // one.
                            expressionEnd = i ;
                        }else{
                            // A second '#' ends the candidate as plain text: '*', '#', the inner
                            // characters, '#' and this '#' make 4+count.
                            num += (4+expressionChatCount);
                            if(num >= position){
                                return i - num + position ;
                            }
                            isExpressionStart = false ;
                            expressionChatCount = 0 ;
                            expressionStart = -1 ;
                            expressionEnd = -1 ;
                        }
                    }else{
                        // A '#' with no '*' before it is a plain character. Right after a '*', it
                        // opens the tag body.
                        if(expressionStart == -1){
                            num++;
                            if(num >= position){
                                return i - num + position ;
                            }
                        }else{
                            isExpressionStart = true ;
                        }
                    }
                }
                continue;
            }
            // An ordinary character is plain text outside a tag, inner text of an open tag, or the
            // character that ends a broken candidate.
            if(expressionStart == -1){
                num++;
                if(num >= position){
                    return i - num + position ;
                }
            }else if(isExpressionStart){
                if(expressionEnd == -1){
                    expressionChatCount++;
                }else{
                    // A character after the closing '#' in place of '*' spoils the tag: '*', '#',
                    // the inner text, '#' and this character make 4+count.
                    num += (4+expressionChatCount);
                    if(num >= position){
                        return i - num + position ;
                    }
                    isExpressionStart = false ;
                    expressionChatCount = 0 ;
                    expressionStart = -1 ;
                    expressionEnd = -1 ;
                }
            }else{
                // A '*' followed by an ordinary character: both count.
                num+=2 ;
                if(num >= position){
                    return i - num + position ;
                }
                expressionStart = -1 ;
                expressionEnd = -1 ;
            }
        }
        // Characters left in an unfinished tag at the end count as text: '*', '#' and the inner
        // ones, plus the closing '#' if it was seen. A lone pending '*' counts as one.
        if(isExpressionStart){
            num += (2+expressionChatCount);
            if(expressionEnd != -1){
                num++;
            }
        }else if(expressionStart != -1){
            num++;
        }
        // The pending tail characters are treated as ending at the last index.
        if(num >= position){
            return str.length() - num + position - 1 ;
        }
        // A position past the last counted character returns the last index, which is -1 for empty
        // text.
        return str.length()-1 ;
    }

    /**
     * 统计字符数量(已识别的表情标签不计入)
     * @param text 输入字符
     * @return 字符数量
     */
    public static int getChatCount(CharSequence text){
        // Runs the same scan as getCharPosition without the early returns, so the result is the
        // total that getCharPosition compares position against. For example, "a*#emo_01#*b" gives
        // 2 after initialize and 12 before it.
        String str = text.toString();
        int num = 0 ;
        boolean isExpressionStart = false ;
        int expressionChatCount = 0 ;
        // 标签开头'*'的位置
        int expressionStart = -1 ;
        // 标签结尾'#'的位置
        int expressionEnd = -1 ;
        for(int i = 0 ;i < str.length() ;i++){
            if(str.charAt(i) == '*' || str.charAt(i) == '#'){
                if(str.charAt(i) == '*'){
                    if(isExpressionStart){
                        if(expressionEnd == -1){
                            num += (2+expressionChatCount);
                            expressionStart = i;
                            expressionChatCount = 0 ;
                            isExpressionStart = false ;
                        }else{
                            // A tag is checked only when its closing '*' arrives, so "*#emo_01#"
                            // at the end of the text counts as 9 characters through the tail step.
                            String mstr = str.substring(expressionStart,expressionStart+expressionChatCount+4);
                            if(!containsKey(mstr)){
                                num += (4+expressionChatCount);
                            }
                            isExpressionStart = false ;
                            expressionChatCount = 0 ;
                            expressionStart = -1 ;
                            expressionEnd = -1 ;
                        }
                    }else{
                        if(expressionStart == -1){
                            expressionStart = i;
                        }else{
                            num++;
                            expressionStart = i;
                        }
                    }
                }else if(str.charAt(i) == '#'){
                    if(isExpressionStart){
                        if(expressionEnd == -1){
                            expressionEnd = i;
                        }else{
                            num += (4+expressionChatCount);
                            expressionStart = -1 ;
                            expressionEnd = -1 ;
                            expressionChatCount = 0 ;
                            isExpressionStart = false ;
                        }
                    }else{
                        if(expressionStart == -1){
                            num++;
                        }else{
                            isExpressionStart = true ;
                        }
                    }
                }
                continue;
            }
            if(expressionStart == -1){
                num++;
            }else if(isExpressionStart){
                if(expressionEnd == -1){
                    expressionChatCount++;
                }else{
                    num += (4+expressionChatCount);
                    expressionChatCount = 0 ;
                    expressionStart = -1 ;
                    expressionEnd = -1 ;
                    isExpressionStart = false ;
                }
            }else{
                num+=2 ;
                expressionStart = -1 ;
                expressionEnd = -1 ;
            }
        }
        if(isExpressionStart){
            num += (2+expressionChatCount);
            if(expressionEnd != -1){
                num++;
            }
        }else if(expressionStart != -1){
            num++;
        }
        return num ;
    }

    /**
     * 获取字符串中的 图片 标签数量
     * @param text 输入字符
     * @return 标签数量
     */
    public static int getExpressionCount(CharSequence text){
        // Works on a copy, so the spans removed below are taken from the copy and not from the
        // caller's text.
        Spannable spannable = new SpannableString(text);
        int num = 0 ;

        // Counts each occurrence of a symbol tag, then of an expression tag; flower tags are not
        // counted. Pattern.quote makes '*' and '#' match literally.
        for(ExpressionView.ExpressionData data : mSymbolsList){
            // 1.先使用正则
            String regex = Pattern.quote(String.format(EMO_FORMAT,data.resId));

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(spannable);
            while (m.find()) {
                // 匹配区间内的图片span(ImageSpan)都在区间内才计数
                boolean allInside = true;
                // getSpans returns the image spans overlapping the match. A span that reaches
                // outside the match, such as an image covering a larger range, stops the match
                // from counting. Spans lying wholly inside are removed from the copy.
                ImageSpan[] imageSpans = spannable.getSpans(m.start(), m.end(), ImageSpan.class);
                for (ImageSpan source : imageSpans) {
                    if (spannable.getSpanStart(source) < m.start()
                            || spannable.getSpanEnd(source) > m.end()) {
                        allInside = false;
                        break;
                    }
                    // 删除区间内已有的表情span
                    spannable.removeSpan(source);
                }
                if (allInside) {
                    num ++ ;
                }
            }
        }

        // Runs the same pass for the expression tags. Their tag strings differ from the symbol
        // tags, so no occurrence is counted by both loops.
        for(ExpressionView.ExpressionData data : mExpressionList){
            // 1.先使用正则
            String regex = Pattern.quote(String.format(EMO_FORMAT,data.resId));

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(spannable);
            while (m.find()) {
                // 匹配区间内的图片span(ImageSpan)都在区间内才计数
                boolean allInside = true;
                ImageSpan[] imageSpans = spannable.getSpans(m.start(), m.end(), ImageSpan.class);
                for (ImageSpan source : imageSpans) {
                    if (spannable.getSpanStart(source) < m.start()
                            || spannable.getSpanEnd(source) > m.end()) {
                        allInside = false;
                        break;
                    }
                    // 删除区间内已有的表情span
                    spannable.removeSpan(source);
                }
                if (allInside) {
                    num ++ ;
                }
            }
        }
        return num ;
    }

    /**
     * Returns a copy of text in which each known tag is covered by an image span drawing that
     * entry's drawable. The tag characters stay in the text underneath the span.
     */
    public static Spannable getText(Context context,CharSequence text){
        Spannable spannable = new SpannableString(text);

        // Passes run in the order symbols, expressions, flowers. Within each pass, old image spans
        // inside a match are removed first, so the match ends up with only the new span.
        for(ExpressionView.ExpressionData data : mSymbolsList){
            // 1.先使用正则
            String regex = Pattern.quote(String.format(EMO_FORMAT,data.resId));

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(spannable);
            while (m.find()) {
                // 匹配区间内的图片span(ImageSpan)都在区间内才替换成表情
                boolean allInside = true;
                ImageSpan[] imageSpans = spannable.getSpans(m.start(), m.end(), ImageSpan.class);
                for (ImageSpan source : imageSpans) {
                    if (spannable.getSpanStart(source) < m.start()
                            || spannable.getSpanEnd(source) > m.end()) {
                        allInside = false;
                        break;
                    }
                    // 删除区间内已有的表情span
                    spannable.removeSpan(source);
                }
                if (allInside) {
                    // SPAN_INCLUSIVE_EXCLUSIVE lets text typed at the tag's start join the span,
                    // but not text typed at its end.
                    spannable.setSpan(new ImageSpan(data.drawable, ImageSpan.ALIGN_BOTTOM),
                            m.start(), m.end(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // All spans of one entry share its drawable, so these bounds apply to each of
                    // them. Setting the bounds after setSpan still works because ImageSpan reads
                    // them when the text is laid out.
                    data.drawable.setBounds(0, 0, width, height);
                }
            }
        }

        for(ExpressionView.ExpressionData data : mExpressionList){
            // 1.先使用正则
            String regex = Pattern.quote(String.format(EMO_FORMAT,data.resId));

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(spannable);
            while (m.find()) {
                // 匹配区间内的图片span(ImageSpan)都在区间内才替换成表情
                boolean allInside = true;
                ImageSpan[] imageSpans = spannable.getSpans(m.start(), m.end(), ImageSpan.class);
                for (ImageSpan source : imageSpans) {
                    if (spannable.getSpanStart(source) < m.start()
                            || spannable.getSpanEnd(source) > m.end()) {
                        allInside = false;
                        break;
                    }
                    // 删除区间内已有的表情span
                    spannable.removeSpan(source);
                }
                if (allInside) {
                    spannable.setSpan(new ImageSpan(data.drawable, ImageSpan.ALIGN_BOTTOM),
                            m.start(), m.end(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    data.drawable.setBounds(0, 0, width, height);
                }
            }
        }

        // Flower entries are drawn here even though getExpressionCount skips them.
        for(ExpressionView.ExpressionData data : mFlowerList){
            // 1.先使用正则
            String regex = Pattern.quote(String.format(EMO_FORMAT,data.resId));

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(spannable);
            while (m.find()) {
                // 匹配区间内的图片span(ImageSpan)都在区间内才替换成表情
                boolean allInside = true;
                ImageSpan[] imageSpans = spannable.getSpans(m.start(), m.end(), ImageSpan.class);
                for (ImageSpan source : imageSpans) {
                    if (spannable.getSpanStart(source) < m.start()
                            || spannable.getSpanEnd(source) > m.end()) {
                        allInside = false;
                        break;
                    }
                    // 删除区间内已有的表情span
                    spannable.removeSpan(source);
                }
                if (allInside) {
                    spannable.setSpan(new ImageSpan(data.drawable, ImageSpan.ALIGN_BOTTOM),
                            m.start(), m.end(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    data.drawable.setBounds(0, 0, width, height);
                }
            }
        }
        return spannable ;
    }
}
