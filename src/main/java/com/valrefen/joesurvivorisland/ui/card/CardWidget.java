/*
 * A clickable on-screen card made of a main sprite, optional child sprites and an optional text
 * label, all kept at posX/posY with a hit rectangle in bounds. Each frame a caller may step it
 * with moveTowards, which shifts every sprite by the same delta and fades them by distance, and
 * act, which swings a vertical bounce offset that draw adds to sprites and label. The label is
 * drawn only while atRest, which moveTowards clears while a move is pending. touches reports hits
 * only once a listener is set, and notifyListener then invokes it.
 */
package com.valrefen.joesurvivorisland.ui.card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.callback.Updatable;

import java.util.ArrayList;

public class CardWidget
{
    float posX;
    float posY;
    /**
     * -1 means no alignment override: draw then takes the shadowed label branches; any other value
     * goes straight to font.draw with a fixed left inset and wrap.
     */
    int badgeCount = -1;
    float width;
    float height;
    /**
     * Hit rectangle for touches; rebuilt by the constructor, resize and setPosition, so translate
     * moves the card without moving this rectangle.
     */
    Rectangle bounds;
    float frameTime;
    SpriteNode sprite;
    boolean shaking;
    /**
     * True when the latest moveTowards call started at its target; draw shows the label only then.
     */
    boolean atRest;
    /**
     * Holds the last value given to setScale, which is applied as alpha, not as a size.
     */
    float scale = 1;

    public float getY()
    {
        return posY;
    }

    public float getX()
    {
        return posX;
    }

    public SpriteNode getSprite()
    {
        return sprite;
    }

    public CardWidget(float x, float y, int width, int height, String img)
    {
        posX = x;
        posY = y;
        this.width = width;
        this.height = height;

        bounds = new Rectangle(x, y, width, height);
        frameTime = Gdx.graphics.getHeight();

        sprite = new SpriteNode(TextureCache.getInstance().loadRegion(img), width, height);
        // anchorX and anchorY are still zero here, so the sprite is shifted by exactly x, y.
        sprite.translate(anchorX + x, anchorY + y);
        atRest = true;
    }

    /**
     * Moves at most speed per axis toward the target each call, so a diagonal step can cover up to
     * speed times the square root of two. Alpha is set from the distance measured before the step:
     * 1 at the target, 0 at 100 or more. Example: from (0,0) to (10,3) at speed 4 the distance is
     * about 10.44, alpha about 0.90, and the card lands at (4,3) because y is clamped.
     */
    public void moveTowards(float newX, float newY, float speed)
    {
        float distance = (float)Math.sqrt(Math.pow(posX - newX, 2) + Math.pow(posY - newY, 2));

        setScale(1 - Math.min(1, distance / 100f));
        // Measured before stepping, so the call that arrives still leaves atRest false and the
        // label returns on the next call.
        atRest = distance == 0;
        float prevX = posX;
        float prevY = posY;

        if(distance > 0)
        {
            if (posX < newX)
            {
                posX += speed;

                if (posX > newX)
                {
                    posX = newX;
                }
            }

            // Cannot fire after the branch above: that branch either clamps to newX or leaves posX
            // below it.
            if (posX > newX)
            {
                posX -= speed;

                if (posX < newX)
                {
                    posX = newX;
                }
            }

            if (posY < newY)
            {
                posY += speed;

                if (posY > newY)
                {
                    posY = newY;
                }
            }

            if (posY > newY)
            {
                posY -= speed;

                if (posY < newY)
                {
                    posY = newY;
                }
            }


            // Children and the main sprite shift by the step delta so they keep their places
            // relative to the card.
            if(children != null)
            {
                for(SpriteNode child : children)
                {
                    child.translate(posX - prevX, posY - prevY);
                }
            }

            if(sprite != null)
            {
                sprite.translate(posX - prevX, posY - prevY);
            }

            // Rebuilds bounds at the new spot and then places the main sprite absolutely at posX,
            // posY.
            setPosition(posX, posY);
        }
    }

    /**
     * Stores the alignment value used by draw; -1 restores the shadowed label branches.
     */
    public void setPadding(int count)
    {
        this.badgeCount = count;
    }

    /**
     * Resizes the main sprite and hit rectangle only; children and the measured text keep their
     * old sizes.
     */
    public void resize(int width, int height)
    {
        this.width = width;
        this.height = height;

        bounds = new Rectangle(posX, posY, width, height);
        frameTime = Gdx.graphics.getHeight();

        sprite.setWidth(width);
        sprite.setHeight(height);
        sprite.setPosition(anchorX + posX, anchorY + posY);
    }

    public float getScale()
    {
        return scale;
    }

    /**
     * Swing amplitude for bounce; its sign flips each time bounceOffset passes it.
     */
    float bounceLimit = 3;


    public void draw(Batch batch)
    {
        sprite.drawAt(batch, 0, bounceOffset);

        // Draws a second copy of the sprite offset by (-4, 4) on top of the normal one.
        if(shaking)
        {
            sprite.drawAt(batch, -4, 4);
        }

        if(children != null)
        {
            for(SpriteNode child : children)
            {
                child.drawAt(batch, 0, bounceOffset);
            }
        }

        if(font != null && atRest)
        {
            if(badgeCount != -1)
            {
                // the badge count is passed on as the horizontal alignment of the wrapped text
                font.draw(batch, text, posX + 20 + labelOffsetX, posY+height-30 + labelOffsetY + bounceOffset, width-40, badgeCount, true);
            }
            else
            {
                // With a shadow font, the 3 by 3 loops draw it at offsets of -shadowOffset, 0 and
                // +shadowOffset on each axis before the main text, outlining it.
                if(!centered && labelOffsetX == 0 && labelOffsetY == 0)
                {
                    if (shadowFont != null)
                    {
                        for(int k = 0; k < 3; k++)
                        {
                            for (int i = 0; i < 3; i++)
                            {
                                shadowFont.draw(batch, text, posX + 20 - shadowOffset + labelOffsetX + (shadowOffset * i), posY + height -30 - shadowOffset + (shadowOffset * k) + bounceOffset, width - 40, 10, true);
                            }
                        }

                    }

                    // Left-aligned default: 20 in from the left, 30 below the top, wrapped to
                    // width - 40.
                    font.draw(batch, text, posX + 20, posY + height - 30 + bounceOffset, width - 40, 10, true);
                }
                else if(centered && labelOffsetX == 0 && labelOffsetY == 0)
                {
                    if (shadowFont != null)
                    {
                        for(int k = 0; k < 3; k++)
                        {
                            for (int i = 0; i < 3; i++)
                            {
                                shadowFont.draw(batch, text, posX + (width - textWidth)/2f - shadowOffset + (shadowOffset * i), posY + height - (height - textHeight)/2f - shadowOffset + (shadowOffset * k) + bounceOffset);
                            }
                        }
                    }

                    font.draw(batch, text, posX + (width - textWidth)/2f, posY + height - (height - textHeight)/2f + bounceOffset);
                }
                else if(centered && (labelOffsetX != 0 || labelOffsetY != 0))
                {
                    if (shadowFont != null)
                    {
                        for(int k = 0; k < 3; k++)
                        {
                            for (int i = 0; i < 3; i++)
                            {
                                shadowFont.draw(batch, text, posX + labelOffsetX + (width - textWidth)/2f - shadowOffset + (shadowOffset * i), posY + labelOffsetY + height - (height - textHeight)/2f - shadowOffset + (shadowOffset * k) + bounceOffset);
                            }
                        }
                    }

                    font.draw(batch, text, posX + labelOffsetX + (width - textWidth)/2f, posY + labelOffsetY + height - (height - textHeight)/2f + bounceOffset);
                }
                else if(!centered && (labelOffsetX != 0 || labelOffsetY != 0))
                {
                    if (shadowFont != null)
                    {
                        for(int k = 0; k < 3; k++)
                        {
                            for (int i = 0; i < 3; i++)
                            {
                                shadowFont.draw(batch, text, posX + labelOffsetX - shadowOffset + (shadowOffset * i), posY + height - (height - textHeight)/2f + labelOffsetY + -shadowOffset + (shadowOffset * k) + bounceOffset);
                            }
                        }
                    }

                    font.draw(batch, text, posX + labelOffsetX, posY + height - (height - textHeight)/2f + labelOffsetY + bounceOffset);
                }
            }
        }
    }

    /**
     * Single callback shared by the setter aliases below; each call replaces the previous one.
     */
    Updatable listener;
    public void setListener(Updatable listener)
    {
        this.listener = listener;
    }

    public void setCallback(Updatable listener)
    {
        setListener(listener);
    }

    public void setOnClick(Updatable listener)
    {
        setListener(listener);
    }

    public void registerListener(Updatable listener)
    {
        setListener(listener);
    }

    /**
     * Despite its name this overload draws nothing; it only stores the listener.
     */
    public void draw(Updatable listener)
    {
        setListener(listener);
    }

    /**
     * Replaces the sprite without moving it to the card's position.
     */
    public void setSprite(SpriteNode sprite)
    {
        this.sprite = sprite;
    }

    /**
     * With center set, the child is first placed at the card-local center, then shifted by x, y,
     * and addChild adds the card position. Example: a 75 by 75 icon on a 200 by 300 card starts at
     * (62.5, 112.5) and becomes (62.5, 122.5) with y = 10, before the card offset.
     */
    public void addChildAt(SpriteNode sprite, boolean center, float x, float y)
    {
        if(center)
        {
            sprite.setPosition((width - sprite.getWidth())/2f, (height - sprite.getHeight())/2f);
        }
        sprite.translate(x, y);
        addChild(sprite);
    }

    SpriteNode background;
    SpriteNode lockIcon;
    /**
     * Calling it again adds another background and lock icon and lowers the label another 45.
     */
    public void setupCard(String text)
    {
        float textSize = 25f;
        BitmapFont dimboSansFont = FontCache.getInstance().getDimboFont(com.badlogic.gdx.graphics.Color.WHITE, (int)textSize);

        background = new SpriteNode(TextureCache.getInstance().loadRegion("images/panels/lime-portrait-background-dark.png"), width, height);
        // This alpha lasts only until the next setScale, which gives every child the scale value
        // as alpha.
        background.setAlpha(0.75f);
        addChild(background);

        lockIcon = new SpriteNode(TextureCache.getInstance().loadRegion("images/misc/lock.png"), 75f, 75f);
        addChildAt(lockIcon, true, 0, 10f);

        setTextCentered(text, dimboSansFont, true);
        // A nonzero labelOffsetY sends centered text through the offset branch of draw, 45 below
        // center.
        labelOffsetY += -45f;
    }

    public void setText(String text, BitmapFont font)
    {
        setTextCentered(text, font, false);
    }

    public void setText(String text, BitmapFont font, boolean centered)
    {
        setTextCentered(text, font, centered);
    }

    /**
     * The offsets are assigned, not added, and the text is left-aligned.
     */
    public void setTextAt(String text, BitmapFont font, float labelX, float labelY)
    {
        setText(text, font);
        this.labelOffsetX = labelX;
        this.labelOffsetY = labelY;
    }

    float textWidth;
    public float textHeight;
    float labelOffsetX;
    float labelOffsetY;

    /**
     * Measures the text once with the given font; draw centers with these sizes, so they go stale
     * if the font changes without a new call. The local GlyphLayout named bounds shadows the
     * field, which stays untouched.
     */
    public void setTextCentered(String text, BitmapFont font, boolean centered)
    {
        this.font = font;
        this.text = text;
        GlyphLayout bounds = new GlyphLayout();
        bounds.setText(font, text);
        this.textWidth = bounds.width;
        this.textHeight = bounds.height;
        this.centered = centered;
    }

    protected ArrayList<SpriteNode> children;
    BitmapFont font;
    BitmapFont shadowFont;
    String text;
    boolean centered;
    float shadowOffset;

    public void setFlipX(boolean flipped)
    {
        sprite.setFlipX(flipped);
    }

    /**
     * Returns false without a listener even inside the rectangle; otherwise records the result in
     * touched.
     */
    public boolean touches(float x, float y)
    {
        if(listener == null)
        {
            return false;
        }

        touched = bounds.contains(x, y);

        return touched;
    }

    // returns true when this call did not move the card
    public boolean moveTowards(float newX, float newY, float speed, float minimumScale)
    {
        float distance = (float)Math.sqrt(Math.pow(posX - newX, 2) + Math.pow(posY - newY, 2));

        // Same distance-to-alpha rule as the other overload, floored at minimumScale; example:
        // distance 80 gives 0.2, raised to 0.5 when minimumScale is 0.5.
        float newScale = 1 - Math.min(1, distance / 100f);
        if(newScale < minimumScale)
        {
            newScale = minimumScale;
        }
        setScale(newScale);
        atRest = distance == 0;
        float prevX = posX;
        float prevY = posY;

        if(distance > 0)
        {
            if (posX < newX)
            {
                posX += speed;

                if (posX > newX)
                {
                    posX = newX;
                }
            }

            if (posX > newX)
            {
                posX -= speed;

                if (posX < newX)
                {
                    posX = newX;
                }
            }

            if (posY < newY)
            {
                posY += speed;

                if (posY > newY)
                {
                    posY = newY;
                }
            }

            if (posY > newY)
            {
                posY -= speed;

                if (posY < newY)
                {
                    posY = newY;
                }
            }


            if(children != null)
            {
                for(SpriteNode child : children)
                {
                    child.translate(posX - prevX, posY - prevY);
                }
            }

            if(sprite != null)
            {
                sprite.translate(posX - prevX, posY - prevY);
            }

            setPosition(posX, posY);
        }

        // Unchanged coordinates also result when speed is 0, not only when the card is already at
        // the target.
        return posX == prevX && posY == prevY;
    }

    public String getText()
    {
        return text;
    }

    public void act(float dt)
    {
        bounce(dt);
    }

    float bounceOffset;
    /**
     * Moves bounceOffset 5 units per second toward bounceLimit and flips the limit's sign once
     * passed, so the offset swings between about -3 and 3, overshooting by at most dt * 5.
     * Example: rising from 0, it passes 3 after about 0.6 seconds, then heads for -3.
     */
    public void bounce(float dt)
    {
        if(bounceOffset < bounceLimit)
        {
            bounceOffset += dt * 5;

            if(bounceOffset > bounceLimit)
            {
                bounceLimit *= -1;
            }
        }
        else
        {
            bounceOffset -= dt * 5;

            if(bounceOffset < bounceLimit)
            {
                bounceLimit *= -1;
            }
        }
    }

    public void setPosition(float x, float y)
    {
        posX = x;
        posY = y;

        bounds = new Rectangle(x, y, width, height);
        if(sprite != null)
        {
            sprite.setPosition(x, y);
        }
    }

    float anchorX;
    float anchorY;
    /**
     * anchorX and anchorY keep only this call's delta, replacing earlier ones; addChild and resize
     * read them.
     */
    public void translate(int diffX, int diffY)
    {
        posX += diffX;
        posY += diffY;

        anchorX = diffX;
        anchorY = diffY;

        if(children != null)
        {
            for(SpriteNode child : children)
            {
                child.translate(diffX, diffY);
            }
        }

        if(sprite != null)
        {
            sprite.translate(diffX, diffY);
        }
    }

    boolean touched;
    /**
     * Children are given in card-local coordinates: each is shifted by posX + anchorX and posY,
     * and the list is created on first use.
     */
    public void addChild(SpriteNode sprite)
    {
        if(children == null)
        {
            children = new ArrayList<SpriteNode>();
        }

        sprite.translate(posX + anchorX, posY);
        children.add(sprite);
    }

    public void updateText(String newText)
    {
        // Compares references, so an equal string held in another object is measured again anyway.
        if(newText == text)
        {
            return;
        }

        // Always a white size-25 font, centered, whatever setText used before; label offsets are
        // kept.
        BitmapFont dimboSansFont = FontCache.getInstance().getDimboFont(com.badlogic.gdx.graphics.Color.WHITE, 25);
        setTextCentered(newText, dimboSansFont, true);
    }

    public void addImage(SpriteNode sprite)
    {
        addChild(sprite);
    }

    public ArrayList<SpriteNode> getChildren()
    {
        return children;
    }

    /**
     * Applies the value as alpha to the main sprite and every child; nothing is resized.
     */
    public void setScale(float scale)
    {
        this.scale = scale;
        if(children != null)
        {
            for(SpriteNode child : children)
            {
                child.setAlpha(scale);
            }
        }

        if(sprite != null)
        {
            sprite.setAlpha(scale);
        }
    }

    public void notifyListener()
    {
        if(listener != null)
        {
            listener.update();
        }
    }

    /**
     * Requires children to exist, since the list stays null until the first addChild. The font is
     * kept, so draw still runs with an empty label.
     */
    public void clearContents()
    {
        text = "";
        children.remove(background);
        children.remove(lockIcon);
    }
}
