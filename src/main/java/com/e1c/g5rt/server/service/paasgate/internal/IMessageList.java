/*
 * Declares the localized texts for a missing user list and a missing user. Callers read them
 * through the Messages instance that LocalizableFactory creates for this interface.
 */
package com.e1c.g5rt.server.service.paasgate.internal;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
public interface IMessageList {

    IMessageList Messages = LocalizableFactory.create(IMessageList.class);
    
    @RuString("Список пользователей не найден.")
    String user_list_not_found();

    @RuString("Пользователь не найден.")
    String user_not_found();
   
}
