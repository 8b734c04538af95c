/*
 * Draws a TextView's text itself, character by character, so that wrapped lines are stretched to
 * the full view width. onDraw takes line breaks from the TextView's Layout and, for each line,
 * picks drawJustifiedText (spreads leftover width evenly between characters), drawPlainText (uses
 * the gap carried from earlier lines, cut near the right edge) or drawPrefixedLine (for lines like
 * "1.xxx"). The helpers share state in fields that resetState clears at the start of every onDraw:
 * baseY moves down by lineHeight per line and charSpacing passes from line to line. The last two
 * lines are drawn together.
 */
package com.quavotor;

import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class JustifiedTextView extends TextView {
    /**
     * Gap added after every character; set from drawJustifiedText's return or by drawPlainText,
     * and read by drawPlainText as the starting gap for the next plain line.
     */
    private float charSpacing = 0f;
    private int lineIndex = 0;
    /**
     * Baseline y of the line being drawn; onDraw starts it at the text size, truncated to int
     * (42.5 becomes 42), and adds lineHeight after each line.
     */
    private int baseY;
    private int lineStart;
    private int lineEnd;
    /**
     * Measured width of the current line's text; drawJustifiedText subtracts it from viewWidth to
     * find the width left to spread.
     */
    private float lastLineWidth;
    private String lastLine;
    private int lineHeight;
    private int lineCount;
    private int nextLineStart;
    private int nextLineEnd;
    private String nextLine;
    private int nextLineIndex = 0;
    /**
     * Measured width of the view, read at the start of every onDraw and used as the right edge in
     * the spacing maths.
     */
    private int viewWidth;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 为两端对其文本计算字符之间的间隔并绘制文本
     * @param canvas -- 绘制文本的画布
     * @param lastLine -- 原始文本
     * @param lineWidth -- 原始文本的宽度
     * @param baseY -- y 坐标
     * @param startX -- x 坐标
     * @return float -- 返回 两端对其文本计算字符之间的间隔
     */
    private float drawJustifiedText(Canvas canvas, String lastLine, float lineWidth, int baseY, float startX) {
        float viewWidth = this.viewWidth;
        float textLength = lineWidth;
        int charNumber = lastLine.length();
        int start = 0;
        float charWidth;
        if(startsWithIndent(lastLine)){
            // 绘制首行缩进
            canvas.drawText(StringDecoder.decode(new byte[]{}, 34), startX, baseY, getPaint());
            // A line starting with two ASCII spaces gets a decoded string drawn at startX, startX
            // moves by the measured width of another decoded string, and the two spaces are
            // dropped, so charNumber counts only what follows.
            charWidth = StaticLayout.getDesiredWidth(StringDecoder.decode(new byte[]{}, 179), getPaint());
            lastLine = lastLine.substring(2);
            charNumber = lastLine.length();
            startX += charWidth;
        }
        // Two leading ideographic spaces (U+3000) are measured and drawn as one unit and skipped
        // by the loop via start = 2, but charNumber still counts them when the gap is divided.
        if(lastLine.length() > 2 && lastLine.charAt(0) == '\u3000' && lastLine.charAt(1) == '\u3000'){
            // 绘制两个全角空格
            String indent = lastLine.substring(0,2);
            charWidth = StaticLayout.getDesiredWidth(
                    indent,
                    getPaint()
            );
            canvas.drawText(indent, startX, baseY, getPaint());
            startX += charWidth;
            start = 2;
        }
        // Leftover width divided over the gaps between characters; for viewWidth 300, lineWidth
        // 280 and 11 characters the gap is 20 / 10 = 2 px.
        float space = (viewWidth-textLength)/(charNumber-1);
        int i = start;
        for (; i < lastLine.length(); i++) {
            String character = String.valueOf(lastLine.charAt(i));
            charWidth = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character,startX, baseY, getPaint());
            // Each character advances x by its own width plus the same gap, so the slack lands
            // between characters rather than at the line end.
            startX = startX + charWidth + space;
        }
        return space;
    }


    /**
     * 计算两端对齐文本的字符间距
     * @param text -- 一行文本
     * @param lastLineWidth -- 起始 x 坐标
     * @param charSpacing -- 字符间隔
     * @return float -- 返回 两端对其文本计算字符之间的间隔
     */
    private float computeCharSpacing(String text, float lastLineWidth, float charSpacing){
        // Estimates where the line ends when drawn from the given x (the second parameter is a
        // starting x, as drawPlainText passes startX); if that end plus one more last-character
        // width reaches viewWidth, the gap is cut by a third, e.g. 3 px becomes 2 px. The cut is
        // applied once, not repeated until the line fits.
        if(text != null && !TextUtils.isEmpty(text)){
            // 获取原始文本（一行文本）的最后一个字符 text.length() - 1
            String lastChar = text.substring(text.length() - 1);
            // 计算最后一个字符宽度
            float lastCharWidth = StaticLayout.getDesiredWidth(lastChar, getPaint());
            // 累加每个字符的宽度与字符间隔
            for (int i = 0; i < text.length(); i++) {
                String character = String.valueOf(text.charAt(i));
                float width = StaticLayout.getDesiredWidth(character, getPaint());
                lastLineWidth += width + charSpacing;
            }
            // 判断是否超出最右端
            if(lastLineWidth + lastCharWidth >= viewWidth){
                // 防止字符超出最右端
                charSpacing -= charSpacing / 3.0f;
            }
        }
        // Null or empty text returns the gap unchanged.
        return charSpacing;
    }

    /**
     * Clears per-draw state so nothing from the previous onDraw carries over; viewWidth and
     * lineCount are left alone because onDraw sets them again before they are read.
     */
    private void resetState() {
        // 重置基线
        baseY = 0;
        // 字符间距
        charSpacing = 0f;
        // 当前行起始字符索引
        lineStart = 0;
        // 当前行结束字符索引
        lineEnd = 0;
        // 下一行起始字符索引
        nextLineStart = 0;
        // 下一行结束字符索引
        nextLineEnd = 0;
        // 当前行文本的宽度
        lastLineWidth = 0;
        // 当前行文本
        lastLine = "";
        // 下一行文本
        nextLine = "";
        // 行高
        lineHeight = 0;
        // The line loop in onDraw starts from this field rather than from 0, so it must be cleared
        // here or a redraw would skip lines.
        lineIndex = 0;
        nextLineIndex = 0;
    }

    /**
     * 绘制以编号（如 1.）开头的行：先绘制前两个字符，再绘制剩余部分
     * @param canvas -- 绘制文本的画布
     * @param text -- 一行文本
     * @param baseY -- 绘制文本的 y 基准
     */
    private void drawPrefixedLine(Canvas canvas, String text, float baseY) {
        if (text == null || text.isEmpty() || text.length() < 2) return;

        // 前两个字符
        String prefix = text.substring(0, 2);
        // 剩余内容
        String remaining = text.substring(2);

        // 绘制前缀（如 1.）
        float startX = 0;
        // The prefix is always drawn at x 0, and the rest starts after the summed widths of its
        // two characters.
        canvas.drawText(prefix, startX, baseY, getPaint());
        // 前缀占用宽度
        startX += StaticLayout.getDesiredWidth(prefix.substring(0, 1),  getPaint()) +
                StaticLayout.getDesiredWidth(prefix.substring(1, 2),  getPaint());

        // 决定剩余内容绘制方式
        boolean isLastLine = (lineIndex == lineCount - 1);
        // The rest is justified unless it ends in a newline or this is the view's last line; the
        // gap comes from lastLineWidth, the width onDraw measured for the whole line, and is kept
        // in charSpacing for later lines.
        if (canJustify(remaining) && !isLastLine) {
            charSpacing = drawJustifiedText(canvas, remaining, lastLineWidth, this.baseY, startX);
        } else {
            drawPlainText(canvas, remaining, startX);
        }
    }

    /**
     * 判断文本是否以两个空格开头（\u0020\u0020）
     * @param text -- 一行文本
     * @return boolean -- 返回 是否以两个空格开头
     */
    private boolean startsWithIndent(String text) {
        // 必须是两个空格
        return text.length() > 3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
    }

    /**
     * 不使用两端对其的正常绘制
     * @param canvas -- 绘制文本的画布
     * @param text -- 一行文本
     * @param startX -- x 坐标
     */
    private void drawPlainText(Canvas canvas, String text, float startX) {
        // A negative carried gap is raised to 0 before use.
        float charSpacing = this.charSpacing;
        // 字符间距小于零时设置为 0
        charSpacing = (charSpacing < 0) ? 0f : charSpacing;  // 避免负间距
        this.charSpacing = charSpacing;
        // computeCharSpacing may cut the gap by a third, and storing it in the field means later
        // plain lines start from the reduced gap.
        this.charSpacing = computeCharSpacing(text, startX, charSpacing);
        for (int i = 0; i < text.length(); i++) {
            String character = String.valueOf(text.charAt(i));
            float width = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, startX, baseY, getPaint());
            startX += width + this.charSpacing;
        }
    }

    /**
     * 判断文本 text 是否以数字开头且第二个字符为点号（如 1.）
     * @param text -- 一行文本
     * @return boolean -- 返回是否以数字开头且第二个字符为点号
     */
    private boolean isNumberedItem(String text){
        // Matches a single digit, a '.' and at least one more character: "1.a" matches, while "1."
        // (too short) and "12.a" (second character is '2') do not.
        if(text == null) return false;
        // 1.xxx
        // 数字后紧跟一个英文点号
        return !text.isEmpty() && text.length() > 2 && Character.isDigit(text.charAt(0)) &&
                text.charAt(1) == '.';
    }

    // 非空且不以换行符结尾的行才进行两端对齐
    private boolean canJustify(String text) {
        // Layout line ends include a paragraph's '\n', so the last line of each paragraph fails
        // this test and is drawn plain instead of stretched.
        return text != null &&
                text.length() != 0 &&
                text.charAt(text.length() - 1) != '\n';
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        resetState();
        TextPaint paint = getPaint();
        // Colour and drawable state are copied onto the paint because every character is drawn
        // here through that paint.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        // 首行基线的 y 坐标取文字大小
        baseY += getTextSize();
        Logger.log(StringDecoder.decode(new byte[]{}, 132),
                StringDecoder.decode(new byte[]{}, 206) + text != null ? "" + text.length() : StringDecoder.decode(new byte[]{}, 96));
        Layout layout = getLayout();
        // Before the first layout pass there is no Layout, so nothing is drawn.
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // 行高 = 字体高度 * 行距倍数 + 行距增量
        lineHeight = (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Font height scaled by the TextView's line spacing: ascent -40, descent 10, multiplier
        // 1.2 and extra 4 give ceil(50) = 50, then (int)(60 + 4) = 64.
        lineHeight = (int)(lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        lineCount = layout.getLineCount();
        String info = StringDecoder.decode(new byte[]{}, 146) + lineCount;
        Logger.log(StringDecoder.decode(new byte[]{}, 107), info);
        // A single line is drawn whole at x 0, with no justification or numbered-prefix handling.
        if(lineCount == 1){
            // 单行无需拆分文本，直接绘制即可
            canvas.drawText(text, 0, baseY, getPaint());
        }else if(lineCount > 1){
            // 文本行数大于 1
            boolean isSecondLine = lineCount == 2;
            // Lines before the second-to-last take the general path at the bottom; reaching the
            // second-to-last line enters the branch below, which draws the last two lines and
            // breaks out, so the general path never draws the last line.
            for(; lineIndex < lineCount; lineIndex++){
                nextLineIndex = lineIndex+1;
                if(nextLineIndex == lineCount-1){
                    // 当前行的解决方式需要涉及到接下来的两行，即 lineIndex+2 = lineCount
                    Logger.log(StringDecoder.decode(new byte[]{}, 233),StringDecoder.decode(new byte[]{}, 241));
                    // 当前行：lineIndex == lineCount-2
                    // 当前行起始位置的字符串索引
                    lineStart = layout.getLineStart(lineIndex);
                    // 当前行结束位置的字符串索引
                    lineEnd = layout.getLineEnd(lineIndex);

                    // 下一行起始位置的字符串索引
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    // 下一行结束位置的字符串索引
                    nextLineEnd = layout.getLineEnd(nextLineIndex);
                    String indexInfo = StringDecoder.decode(new byte[]{}, 116) + lineStart + StringDecoder.decode(new byte[]{}, 219)+lineEnd;
                    Logger.log(StringDecoder.decode(new byte[]{}, 42), indexInfo);
                    indexInfo = StringDecoder.decode(new byte[]{}, 83) + nextLineStart + StringDecoder.decode(new byte[]{}, 140)+nextLineEnd + StringDecoder.decode(new byte[]{}, 64) + (nextLineEnd-nextLineStart);
                    Logger.log(StringDecoder.decode(new byte[]{}, 198), indexInfo);
                    // When the last line would hold fewer than three characters, the current
                    // line's final character moves down: current [40, 60) and last [60, 62) become
                    // 40..59 and 59..62, and the current line's width is measured again without
                    // it.
                    if(nextLineEnd-nextLineStart < 3){
                        // 最后一行的字符太少了，须将 【当前行】 的字符丢到 【下一行】
                        Logger.log(StringDecoder.decode(new byte[]{}, 66),StringDecoder.decode(new byte[]{}, 166));
                        // 当前行宽度
                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd-1, getPaint());
                        // 当前行字符串
                        lastLine = text.substring(lineStart, lineEnd-1);
                        // 下一行字符串
                        nextLine = text.substring(nextLineStart-1, nextLineEnd);
                        indexInfo = StringDecoder.decode(new byte[]{}, 103) + nextLine + StringDecoder.decode(new byte[]{}, 76) + lastLine + StringDecoder.decode(new byte[]{}, 49) + lastLineWidth;
                        Logger.log(StringDecoder.decode(new byte[]{}, 3), indexInfo);
                    }else{
                        Logger.log(StringDecoder.decode(new byte[]{}, 71),StringDecoder.decode(new byte[]{}, 84));
                        // 当前行宽度
                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                        // 当前行字符串
                        lastLine = text.substring(lineStart, lineEnd);
                        // 下一行字符串
                        nextLine = text.substring(nextLineStart, nextLineEnd);
                        indexInfo = StringDecoder.decode(new byte[]{}, 205) + nextLine + StringDecoder.decode(new byte[]{}, 195) + lastLine + StringDecoder.decode(new byte[]{}, 104) + lastLineWidth;
                        Logger.log(StringDecoder.decode(new byte[]{}, 147), indexInfo);
                    }

                    if(isSecondLine && isNumberedItem(lastLine)){
                        // 编号文本项
                        Logger.log(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 23));
                        indexInfo = StringDecoder.decode(new byte[]{}, 248) + lastLine + StringDecoder.decode(new byte[]{}, 122) + lastLineWidth +StringDecoder.decode(new byte[]{}, 18)+baseY;
                        Logger.log(StringDecoder.decode(new byte[]{}, 72),indexInfo);
                        drawPrefixedLine(canvas, lastLine, baseY);
                    } else if(canJustify(lastLine)){
                        // The gap returned here becomes the starting gap for the last line drawn
                        // below.
                        charSpacing = drawJustifiedText(canvas, lastLine, lastLineWidth, baseY, 0);
                    } else{
                        drawPlainText(canvas, lastLine, 0);
                    }
                    // 为下一行更新 baseY
                    baseY += lineHeight;
                    // The last line is never justified; it is drawn plain with the carried gap.
                    drawPlainText(canvas, nextLine, 0);
                    break;
                }

                // 当前行起始位置的字符串索引
                lineStart = layout.getLineStart(lineIndex);
                // 当前行结束位置的字符串索引
                lineEnd = layout.getLineEnd(lineIndex);
                // 当前行宽度
                lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

                String LIE = StringDecoder.decode(new byte[]{}, 104) + (lineEnd-lineStart) + StringDecoder.decode(new byte[]{}, 137) + lineStart + StringDecoder.decode(new byte[]{}, 45) + lineEnd;
                Logger.log(StringDecoder.decode(new byte[]{}, 143), LIE);
                lastLine = text.substring(lineStart, lineEnd);
                // lineIndex == 0 表示文本首行
                if(lineIndex == 0 && isNumberedItem(lastLine)){
                    // 编号项文本
                    Logger.log(StringDecoder.decode(new byte[]{}, 231),StringDecoder.decode(new byte[]{}, 60));
                    info = StringDecoder.decode(new byte[]{}, 96) + lastLine + StringDecoder.decode(new byte[]{}, 138) + lastLineWidth +StringDecoder.decode(new byte[]{}, 104) + baseY;
                    Logger.log(StringDecoder.decode(new byte[]{}, 106), info);
                    drawPrefixedLine(canvas, lastLine, baseY);
                }
                else if(canJustify(lastLine) && lineIndex != lineCount - 1){
                    // 两端对齐文本
                    charSpacing = drawJustifiedText(canvas, lastLine, lastLineWidth, baseY, 0);
                }else{
                    // 非两端对齐文本
                    drawPlainText(canvas, lastLine,0);
                }
                // 为下一行更新 baseY
                baseY += lineHeight;
            }
        }
    }
}
