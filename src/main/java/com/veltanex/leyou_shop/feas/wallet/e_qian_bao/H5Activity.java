package com.veltanex.leyou_shop.feas.wallet.e_qian_bao;

import com.veltanex.leyou_shop.feas.activity.h5_surpport.H5ActivityMediaSurpport;

/**
 * e签宝 H5 page of the Youyun wallet sign-up: the face check and the contract to sign. Callers pass
 * the page in "url" and the title in "H5Activity_TITLE_KEY", the extras of H5ActivityMediaSurpport,
 * which it is: the face check needs the camera that page grants.
 */
public class H5Activity extends H5ActivityMediaSurpport {
}
