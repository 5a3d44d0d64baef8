/*
 * Serializable base whose constructor writes the runtime class's simple name into the static TAG;
 * since TAG is shared by all subclasses, it holds the name of whichever subclass was constructed
 * last.
 */
package com.drabelix.afinal.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    protected static String TAG = "";
   public BaseBean() {
  	 
	   TAG = this.getClass().getSimpleName();
   }
   
   
}
