/*
 * Picks objects at random in proportion to their weights. add stores each object with a positive
 * weight in a TreeMap keyed by the running total of weights. next draws a number below that total
 * and returns the object under the first key strictly above it. WeightObj pairs an object with its
 * weight and is the form every add goes through.
 */
package com.oo.sdk.config;

import java.io.Serializable;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class WeightRandom<T> implements Serializable {
    private static final long serialVersionUID = -8244697995702786499L;

    /**
     * 创建WeightRandom
     *
     * @param <T> 元素类型
     * @return WeightRandom
     */
    public static <T> WeightRandom<T> create() {
        return new WeightRandom<>();
    }

    /**
     * 构造
     */
    public WeightRandom() {
        weightMap = new TreeMap<>();
    }

    /**
     * 构造.
     *
     * @param weightObj 初始权重对象
     */
    public WeightRandom(WeightObj<T> weightObj) {
        this();
        if (weightObj != null) {
            this.add(weightObj);
        }
    }

    /**
     * 构造.
     *
     * @param weightObjs 初始权重对象集合
     */
    public WeightRandom(Iterable<WeightObj<T>> weightObjs) {
        this();
        if (weightObjs != null) {
            for (WeightObj<T> weightObj : weightObjs) {
                this.add(weightObj);
            }
        }
    }

    /**
     * 构造.
     *
     * @param weightObjs 初始权重对象数组
     */
    public WeightRandom(WeightObj<T>[] weightObjs) {
        this();
        // Unlike the Iterable constructor, a null array throws NullPointerException here; null
        // elements are skipped by add.
        for (WeightObj<T> weightObj : weightObjs) {
            this.add(weightObj);
        }
    }


    /**
     * 权重随机获取对象存储结构
     */
    private final TreeMap<Double, T> weightMap;

    /**
     * 增加对象
     *
     * @param object 对象
     * @param weight 权重
     * @return this
     */
    public WeightRandom<T> add(T object, double weight) {
        return this.add(new WeightObj<>(object, weight));
    }

    /**
     * 增加对象
     *
     * @param weightObj 权重对象
     * @return this
     */
    public WeightRandom<T> add(WeightObj<T> weightObj) {
        if (weightObj != null) {
            final double weight = weightObj.getWeight();
            // Example: adding A with 2 and then B with 3 stores the keys 2.0 for A and 5.0 for B.
            // Adding the same object twice gives it two keys, so its chances add up.
            final double lastWeight = weightObj.getWeight() + ((weightMap.size() == 0) ? 0 : weightMap.lastKey());//统一权重
            // Zero or negative weights are dropped, so such objects are never returned and do not
            // shift later keys.
            if (weight > 0) {
                weightMap.put(lastWeight, weightObj.getObj());
            }
        }
        return this;
    }


    /**
     * 清空
     *
     * @return this
     */
    public WeightRandom<T> clear() {
        if (weightMap != null) {
            weightMap.clear();
        }
        return this;
    }

    /**
     * 随机获取对象
     *
     * @return 对象
     */
    public T next() {
        if (weightMap == null || weightMap.isEmpty()) {
            return null;
        }
        final Random random = new Random();
        // nextDouble is in [0, 1), so the draw is in [0, total). With keys 2 and 5, a draw of 1.4
        // maps to key 2 (A) and 3.1 maps to key 5 (B), giving A a 2 in 5 chance.
        final double randomWeight = weightMap.lastKey() * random.nextDouble();
        final SortedMap<Double, T> tailMap = weightMap.tailMap(randomWeight, false);
        return weightMap.get(tailMap.firstKey());
    }

    /**
     * @param <T> 对象类型
     */
    public static class WeightObj<T> {
        private T obj;
        /**
         * Final, while obj can be replaced through setObj; objects already added keep the object
         * they were added with.
         */
        private final double weight;

        /**
         * 构造.
         *
         * @param obj    对象
         * @param weight 权重
         */
        public WeightObj(T obj, double weight) {
            this.obj = obj;
            this.weight = weight;
        }

        public T getObj() {
            return obj;
        }

        public void setObj(T obj) {
            this.obj = obj;
        }

        public double getWeight() {
            return weight;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result
                    + ((obj == null) ? 0 : obj.hashCode());
            long temp;
            temp = Double.doubleToLongBits(weight);
            result = prime * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            WeightObj other = (WeightObj) obj;
            if (this.obj == null) {
                if (other.obj != null) {
                    return false;
                }
            } else if (!this.obj.equals(other.obj)) {
                return false;
            }
            // Compares raw bit patterns, so 0.0 and -0.0 are unequal while two NaN weights are
            // equal, which matches the hashCode above.
            if (Double.doubleToLongBits(weight) != Double.doubleToLongBits(other.weight)) {
                return false;
            }
            return true;
        }
    }


}
