/*
 * Holds no state; WithdrawActivity fetches it through ViewModelProviders.
 */
package com.belvitec.paipai.features.withdraw;

import unnamed.BaseViewModel;

public class WithdrawViewModel extends BaseViewModel {


}
