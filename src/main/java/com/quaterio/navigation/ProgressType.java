package com.quaterio.navigation;

/*!
 * 标识步骤progress的类型
 */
public enum ProgressType {
    /*!
   * 标识当前路线的开始
     */
    PROGRESS_TYPE_STARTED,
    /*!
    * 表示用户的GPS信号已经更新了scenics
      */
    PROGRESS_TYPE_INTERMEDIATE,
    /*!
    * 标识用户已经完成导航会话
      */
    PROGRESS_TYPE_COMPLETED,
    /*!
    * 这个步骤已经被跳过
      */
    PROGRESS_TYPE_SKIPPED
}
