/*
 * Builds an Android Bundle from parallel key and value arrays by choosing the put method from each
 * value's runtime type.
 */
package com.rennofen.android.base.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Bundle的帮助类
 */

public class BundleHelper {

    BundleHelper(){
    }

    /**
     * Keys and values pair by index, and the first matching branch wins. A String is Serializable,
     * so it is stored with putSerializable. A value that matches no branch, such as null, is left
     * out.
     */
    public static Bundle createIntentBundle(String[] keys, Object[] values){
        if (keys.length != values.length){
            throw new RuntimeException("两个数组长度不等");
        }
        Bundle argData = new Bundle();
        for (int i = 0; i < values.length; i++) {
            // Every Java array is Serializable, so without the Parcelable[] exclusion a Parcelable
            // array would be stored as a serialized object instead of through putParcelableArray.
            if (values[i] instanceof Serializable && !(values[i] instanceof Parcelable[])){
                argData.putSerializable(keys[i], (Serializable) values[i]);
            }else if (values[i] instanceof Bundle){
                argData.putBundle(keys[i], (Bundle) values[i]);
            }else if (values[i] instanceof CharSequence){
                argData.putCharSequence(keys[i], (CharSequence) values[i]);
            }else if (values[i] instanceof CharSequence[]){
                argData.putCharSequenceArray(keys[i], (CharSequence[]) values[i]);
            }else if (values[i] instanceof Parcelable){
                argData.putParcelable(keys[i], (Parcelable) values[i]);
            }else if (values[i] instanceof Parcelable[]){
                argData.putParcelableArray(keys[i], (Parcelable[]) values[i]);
            }
        }
        return argData;
    }
}
