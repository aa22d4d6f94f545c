package com.talrirex.minenavi.map;

import java.util.Locale;

/**
 * 二维float值向量.
 */
public final class Vector2DF
{
    /**
     *  向量X分量
     */
    public float       x;
    
    /**
     *  向量Y分量
     */
    public float       y;
    
    /**
     * 以(0,0)创建向量
     */
    public Vector2DF()
    {
        x = 0;
        y = 0;
    }
    
    /**
     * 以另一个向量值创建向量
     * 
     * @param v2 -- 另一个向量
     */
    public Vector2DF(final Vector2DF v2)
    {
        x = v2.getX();
        y = v2.getY();
    }
    
    /**
     * 以(@param x, @param y)创建向量
     * 
     * @param x -- x分量
     * @param y -- y分量
     */
    public Vector2DF(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
    
    /**
     * 取x分量值
     * 
     * @return x的值
     */
    public float getX()
    {
        return x;
    }
    
    /**
     * 取y分量值
     * 
     * @return y的值
     */
    public float getY()
    {
        return y;
    }
    
    /**
     * 取向量的长度
     * 
     * @return 向量的长度
     */
    public float getLength()
    {
        // Example: (3,4) gives 5.
        return (float) Math.sqrt(x*x + y*y);
    }
    
    /**
     * 以另一个向量值设置当前向量值, 即更改x,y分量值.
     * 
     * @param v2  -- 另一个向量
     * @return 设置后的向量, 即当前向量
     */
    public Vector2DF set(final Vector2DF v2)
    {
        x = v2.getX();
        y = v2.getY();
        
        return this;
    }
    
    /**
     * 以(@param x, @param y)设置向量, 即更改x,y分量值
     * 
     * @param x -- x分量
     * @param y -- y分量
     * 
     * @return 设置后的向量, 即当前向量
     */
    public Vector2DF set(float x, float y)
    {
        this.x = x;
        this.y = y;
        
        return this;
    }
    
    /**
     * 当前向量与另一个向量相加, 同时改变当前向量, 相加结果也是设置于当前向量.
     * 
     * @param v2 -- 另一个向量
     * @return 设置后的结果向量, 即当前向量
     */
    public Vector2DF add(final Vector2DF v2)
    {
        // Mutates this vector in place and returns it, so calls can be chained; v2 is left
        // unchanged.
        x += v2.getX();
        y += v2.getY();
        
        return this;
    }
    
    /**
     * 两个向量相减(lhs - rhs)
     * 
     * @param lhs 向量
     * @param rhs 向量
     * @return 相减的结果, 即新生成的向量
     */
    public static Vector2DF subtract(final Vector2DF lhs, final Vector2DF rhs)
    {
        // Always allocates a new vector; neither argument is modified.
        return new Vector2DF(lhs.x - rhs.x, lhs.y - rhs.y);
    }
    
    /**
     * 计算两点之间的距离值
     * 
     * @param p1 -- 点一
     * @param p2 -- 点二
     * 
     * @return p1 与 p2 之间的距离值
     */
    public static float getDistance( final Vector2DF p1, final Vector2DF p2 )
    {
        final Vector2DF v = subtract(p1, p2);
        
        return v.getLength();
    }
    
    /**
     * 把一个向量参数归一化为结果向量
     * 
     * @param v -- 输入向量
     * 
     * @return 归一化后的结果向量, 零向量时返回(0,0)
     */
    public static Vector2DF getNormalized(final Vector2DF v)
    {
        final float length = v.getLength();
        // Exact zero check only: a zero vector yields (0,0) rather than NaN components from 0/0.
        if (length == 0)
        {
            return new Vector2DF();
        }
        return new Vector2DF(v.x/length, v.y /length);
    }
    
    /**
     * 计算从向量a旋转到向量b的有符号角度值, 使用ATAN2算法.
     * 函数是以向量a为基准的.
     * @param a 向量A
     * @param b 向量B
     * @return 旋转的角度值, 单位为弧度值.
     */
    public static float getSignedAngleBetween(final Vector2DF a, final Vector2DF b)
    {
        Vector2DF na = getNormalized(a);
        Vector2DF nb = getNormalized(b);
        // Difference of the two atan2 angles, wrapped into (-π, π]. From
        // a=(-1,-0.01) to b=(-1,0.01) it gives about +0.02 rad.
        double angle = Math.atan2(nb.y, nb.x) - Math.atan2(na.y, na.x);
        if (angle > Math.PI)
        {
            angle -= 2 * Math.PI;
        }
        else if (angle <= -Math.PI)
        {
            angle += 2 * Math.PI;
        }
        return (float) angle;
    }
    
    /**
     * 取向量的字符串形式: 
     * "Vector2DF (x, y)"
     */
    @Override
    public String toString()
    {
        // Uses the default locale, so the decimal separator may be a comma; fine for logs, not for
        // parsing.
        return String.format(Locale.getDefault(),"Vector2DF (%.4f, %.4f)", x, y);
    }
}
