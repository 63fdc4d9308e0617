package com.belbero.waas.sms
