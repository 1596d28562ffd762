/*
 * Holds LiveData that a screen can observe: a page number, a visibility flag and an integer error.
 */
package com.nortaza.toutranslate.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel(){
    val page: MutableLiveData<Int> = MutableLiveData()
    val visible: MutableLiveData<Boolean> = MutableLiveData()
    val error:MutableLiveData<Int> = MutableLiveData()
}
