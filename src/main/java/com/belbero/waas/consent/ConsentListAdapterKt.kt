package com.belbero.waas.consent
