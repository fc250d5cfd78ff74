/*
 * Empty interface that carries the non-null-by-default parameter annotation and declares no
 * members.
 */
package com.e1c.g5rt.server.service.paasgate.internal;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface PaaSGateNonnullDefaults {

}
