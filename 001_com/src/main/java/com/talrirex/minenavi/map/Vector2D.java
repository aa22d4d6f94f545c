package com.talrirex.minenavi.map;

/**
 * 二维int值向量, the integer twin of {@link Vector2DF}.
 */
public final class Vector2D
{
    /**
     *  向量X分量
     */
    public int       x;

    /**
     *  向量Y分量
     */
    public int       y;

    /**
     * 以(@param x, @param y)创建向量
     * 
     * @param x -- x分量
     * @param y -- y分量
     */
    public Vector2D(int x, int y)
    {
        // The fields are public and mutable, so everyone holding a shared instance sees any
        // change.
        this.x = x;
        this.y = y;
    }

    /**
     * 取向量的字符串形式: 
     * "Vector2D (x, y)"
     */
    @Override
    public String toString()
    {
        return "Vector2D (" + x + ", " + y + ")";
    }
}
